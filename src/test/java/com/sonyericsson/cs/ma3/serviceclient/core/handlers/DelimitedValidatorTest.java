package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.FakeSession;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ByteSpecParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CommandHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.TableProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DelimitedValidatorTest {

    /** A runner whose session keeps the named byte arrays in the given map. */
    static ScriptRunner runner(Map<String, Object> bytes) {
        TableProvider tables = new TableProvider() {
            public Hashtable<String, CommandHandler> getSubHandlers(ScriptRunner parent) {
                return new Hashtable<String, CommandHandler>();
            }

            public Hashtable<String, ParameterCodec> getHandlers(ScriptRunner parent) {
                return new Hashtable<String, ParameterCodec>();
            }
        };
        ClientSession session = FakeSession.create(bytes, name -> null);
        return new ScriptRunner(tables, new ByteSpecParser(session), session);
    }

    @Test
    void aListedEntryIsStoredOnceWithTheCallCountSet() throws Exception {
        Map<String, Object> bytes = new HashMap<String, Object>();
        DelimitedValidator validator = new DelimitedValidator(runner(bytes)) {
            {
                prefix = ";";
            }
        };
        ParameterCodec.callCount = 1;
        try {
            assertTrue(validator.parse("a 1;b 2"));
            assertTrue(bytes.containsKey("a"));
        } finally {
            ParameterCodec.callCount = 0;
        }
    }
}
