package com.sonyericsson.cs.ma3.serviceclient.legacy.store;

/**
 * Stand-in: for the store the previous generation of the client kept its settings in (the user's
 * settings of that installation on the PC). No such installation is here, so no value is found.
 */
public final class LegacyStore {

    private static final LegacyStore INSTANCE = new LegacyStore();

    private LegacyStore() {
    }

    public static LegacyStore getInstance() {
        return INSTANCE;
    }

    /**
     * @param key the setting
     * @return the previous client's value, or null if it has none
     */
    public String getValue(final String key) {
        return null;
    }
}
