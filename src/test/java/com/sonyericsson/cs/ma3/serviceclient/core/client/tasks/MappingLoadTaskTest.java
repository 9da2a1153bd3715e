package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.ConnectionManager;
import com.sonyericsson.cs.ma3.core.localdb.formula.FormulaCache;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The mapping is loaded from the local database into the formula cache. The program cannot open
 * the database (the base name of its message bundle and its driver's class name are hidden), so an
 * hsqldb database in memory stands in as the open connection. The formula queries are hidden too:
 * the load stops at the first, empty one, is reported, and the cache keeps the formulas it had.
 */
@Timeout(20)
class MappingLoadTaskTest {

    @Test
    void theHiddenFormulaQueryStopsTheLoadAndTheCacheKeepsItsFormulas() throws Exception {
        FormulaCache.addFormula(new DataProdIdentificationFormula(0L, 7L, "f7", "", "",
                new DataProdIdentificationFormulaTerm[0]));
        try (Connection db = DriverManager.getConnection("jdbc:hsqldb:mem:mapping", "SA", "")) {
            set("connection", db);
            set("released", true);

            assertThrows(CoreException.class, () -> new MappingLoadTask().run());
        }
        assertNotNull(FormulaCache.getFormula(7L));
    }

    private static void set(final String name, final Object value) throws Exception {
        final Field field = ConnectionManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(ConnectionManager.getInstance(), value);
    }
}
