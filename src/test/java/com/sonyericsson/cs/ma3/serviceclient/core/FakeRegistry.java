package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.registry.WinRegistryEditor;
import com.sonyericsson.cs.registry.WinRegistryEditorFactory;
import com.sonyericsson.cs.registry.WinRegistryKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Test double of the Windows registry (the real editor is native): string values kept in memory.
 * {@link #install()} makes it the editor the factory hands out and drops the client session, so
 * the next session reads its device id from this registry.
 */
public class FakeRegistry implements WinRegistryEditor {

    private final Map<String, String> values = new HashMap<String, String>();

    public static FakeRegistry install() throws Exception {
        final FakeRegistry registry = new FakeRegistry();
        setStatic(WinRegistryEditorFactory.class, "editor", registry);
        newSession();
        return registry;
    }

    /** Drops the current client session; the next getInstance() builds a new one. */
    public static void newSession() throws Exception {
        setStatic(ClientSession.class, "instance", null);
    }

    private static void setStatic(final Class<?> type, final String name, final Object value) throws Exception {
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static String path(final WinRegistryKey rootKey, final String subKey, final String value) {
        return rootKey + "\\" + subKey + "\\" + value;
    }

    public Map<String, String> values() {
        return values;
    }

    @Override
    public String getKeyVal(final WinRegistryKey rootKey, final String subKey, final String value) {
        return values.get(path(rootKey, subKey, value));
    }

    @Override
    public int setKeyVal(final WinRegistryKey rootKey, final String subKey, final String value, final String keyval) {
        values.put(path(rootKey, subKey, value), keyval);
        return 0;
    }

    @Override
    public long getIntegerKeyVal(final WinRegistryKey rootKey, final String subKey, final String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] getBinaryKeyVal(final WinRegistryKey rootKey, final String subKey, final String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int setKeyVal(final WinRegistryKey rootKey, final String subKey, final String value, final int keyval) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteKey(final WinRegistryKey rootKey, final String subKey, final String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getAllSubKeys(final WinRegistryKey rootKey, final String subKey) {
        throw new UnsupportedOperationException();
    }
}
