package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ByteSpecParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CommandHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.TableProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DelimitedValidatorTest {

    /** A runner whose session keeps the named byte arrays in the given map. */
    static ScriptRunner runner(Map<String, byte[]> bytes) {
        ClientSession session = (ClientSession) Proxy.newProxyInstance(ClientSession.class.getClassLoader(),
                new Class<?>[] { ClientSession.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setBytes":
                            bytes.put((String) args[0], (byte[]) args[1]);
                            return null;
                        case "getBytes":
                            return bytes.get(args[0]);
                        default:
                            return null;
                    }
                });
        TableProvider tables = new TableProvider() {
            public Hashtable<String, CommandHandler> getSubHandlers(ScriptRunner parent) {
                return new Hashtable<String, CommandHandler>();
            }

            public Hashtable<String, ParameterCodec> getHandlers(ScriptRunner parent) {
                return new Hashtable<String, ParameterCodec>();
            }
        };
        return new ScriptRunner(tables, new ByteSpecParser(session), session);
    }

    @Test
    void aListedEntryIsStoredOnceWithTheCallCountSet() throws Exception {
        Map<String, byte[]> bytes = new HashMap<String, byte[]>();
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
