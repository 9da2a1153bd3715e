package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.engine.command.Interpreter;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Test double of a script session: the script's variables are a map (what script methods store
 * goes in, byte arrays are read back from it, other reads come out as the given results), the rest
 * answers nothing.
 */
public final class FakeSession {

    private FakeSession() {
    }

    /**
     * Loads the message texts of the script methods. Their bundle's name is a hidden string (empty),
     * which only names a bundle for a locale: the French one of the test resources.
     */
    public static void loadMessages() throws ClassNotFoundException {
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            Class.forName(CoreMessages.class.getName());
        } finally {
            Locale.setDefault(previous);
        }
    }

    /**
     * @param variables takes what the methods store
     * @param reads the result of reading a variable by its name
     */
    public static ClientSession create(Map<String, Object> variables, Function<String, Result> reads) {
        Interpreter interpreter = new Interpreter();
        return (ClientSession) Proxy.newProxyInstance(ClientSession.class.getClassLoader(),
                new Class<?>[] { ClientSession.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "executeScript":
                            return reads.apply((String) args[0]);
                        case "setObject":
                        case "storeBlob":
                        case "setBytes":
                            variables.put((String) args[0], args[1]);
                            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                        case "getBytes":
                            return variables.get(args[0]);
                        case "getResult":
                        case "getSettings":
                            return interpreter;
                        case "applyParameters":
                        case "setLastError":
                            return null;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE
                                    : type == int.class ? (Object) Integer.valueOf(0)
                                            : type == long.class ? Long.valueOf(0) : null;
                    }
                });
    }

}
