package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.expression.StringResult;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeSession;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl.FirstNumberParser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A script row run the way the script runner runs it: its method name looked up in the tables of
 * all catalogs, then the method found run on the row. The catalog, table and method names are
 * hidden (empty), so they all fall on one key: the one method of the last catalog's table, the
 * number parser.
 */
class CatalogScriptRunTest {

    private static final DataScriptRow ROW = new DataScriptRow("row", "", 1, true, "",
            new DataScriptRowParamValue[] { new DataScriptRowParamValue("", "answer") });

    @BeforeAll
    static void messages() throws ClassNotFoundException {
        FakeSession.loadMessages();
    }

    private static ResponseParser findMethod(String name) {
        Hashtable<String, Hashtable<String, ? extends ResponseParser>> tables = new CatalogRegistry().getAllEntries();
        for (Hashtable<String, ? extends ResponseParser> table : tables.values()) {
            if (table.containsKey(name)) {
                return table.get(name);
            }
        }
        return null;
    }

    private static boolean run(ResponseParser method, Map<String, Object> variables, Result answer) throws Exception {
        return method.run(FakeSession.create(variables, name -> answer), ROW, new FakeDevice(w -> null), null);
    }

    @Test
    void theRowsMethodParsesThePhonesAnswerIntoTheScriptsVariable() throws Exception {
        ResponseParser method = findMethod(ROW.aScriptMethodName);
        assertInstanceOf(FirstNumberParser.class, method);

        Map<String, Object> variables = new HashMap<String, Object>();
        assertTrue(run(method, variables, new StringResult("version 42, build 7", new Diagnostic[0])));

        // The row names the same variable (under the hidden parameter name) to read and to write.
        assertEquals(Long.valueOf(42), variables.get("answer"));
    }

    @Test
    void anAnswerWithoutANumberFailsTheRow() throws Exception {
        Map<String, Object> variables = new HashMap<String, Object>();

        Result answer = new StringResult("no number", new Diagnostic[0]);
        assertFalse(run(findMethod(ROW.aScriptMethodName), variables, answer));
        assertTrue(variables.isEmpty());
    }

    @Test
    void aVariableTheScriptCannotReadFailsTheRow() throws Exception {
        Result failure = new Result(new EvalException("no such variable", 2).toStatus());

        assertFalse(run(findMethod(ROW.aScriptMethodName), new HashMap<String, Object>(), failure));
    }
}
