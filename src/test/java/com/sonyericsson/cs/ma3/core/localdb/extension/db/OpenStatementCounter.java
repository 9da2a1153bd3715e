package com.sonyericsson.cs.ma3.core.localdb.extension.db;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Test double of the local database, put in place of the connection for as long as it is open. The
 * statements are hidden (empty), so no real database could run them: every query finds no row, and
 * each statement and result set handed out is counted until it is closed.
 */
public final class OpenStatementCounter implements AutoCloseable {

    private final Set<Object> open = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final Object oldConnection;
    private final Object oldReleased;

    public OpenStatementCounter() throws Exception {
        oldConnection = swap("connection", proxy(Connection.class));
        oldReleased = swap("released", true);
    }

    /** @return the statements and result sets handed out and not closed */
    public int open() {
        return open.size();
    }

    @Override
    public void close() throws Exception {
        swap("connection", oldConnection);
        swap("released", oldReleased);
    }

    private Object proxy(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
            final Class<?> result = method.getReturnType();
            if (method.getName().equals("close")) {
                open.remove(self);
                return null;
            }
            if (Statement.class.isAssignableFrom(result) || result == ResultSet.class) {
                final Object next = proxy(result);
                open.add(next);
                return next;
            }
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
    }

    private static Object swap(final String name, final Object value) throws Exception {
        final Field field = ConnectionManager.class.getDeclaredField(name);
        field.setAccessible(true);
        final Object old = field.get(ConnectionManager.getInstance());
        field.set(ConnectionManager.getInstance(), value);
        return old;
    }
}
