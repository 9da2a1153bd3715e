package com.sonyericsson.cs.ma3.core.localdb.extension;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.ConnectionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The statements of the extension database are hidden, so a connection whose every query finds no
 * row stands in for a local database without the product asked for.
 */
@Timeout(20)
class LocalDbManagerTest {

    @Test
    void aProductNotStoredIsReportedAbsentAndDeletingItsVersionDoesNothing() throws Exception {
        final Object oldConnection = swap("connection", emptyDatabase());
        final Object oldReleased = swap("released", true);
        try {
            assertNull(LocalDbManager.getInstance().getProduct(5L, 2L));
            LocalDbManager.getInstance().deleteProductVersion(5L, 2L);
        } finally {
            swap("connection", oldConnection);
            swap("released", oldReleased);
        }
    }

    private static Connection emptyDatabase() {
        final ResultSet noRows = proxy(ResultSet.class, null);
        final PreparedStatement statement = proxy(PreparedStatement.class, noRows);
        return proxy(Connection.class, statement);
    }

    // Every method answers false/null, but the queries and statements give the next object.
    @SuppressWarnings("unchecked")
    private static <T> T proxy(final Class<T> type, final Object next) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (self, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType().isInstance(next) ? next : null);
    }

    private static Object swap(final String name, final Object value) throws Exception {
        final Field field = ConnectionManager.class.getDeclaredField(name);
        field.setAccessible(true);
        final Object old = field.get(ConnectionManager.getInstance());
        field.set(ConnectionManager.getInstance(), value);
        return old;
    }
}
