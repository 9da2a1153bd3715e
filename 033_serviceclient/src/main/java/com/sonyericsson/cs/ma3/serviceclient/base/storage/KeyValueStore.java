package com.sonyericsson.cs.ma3.serviceclient.base.storage;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Values kept per storage key (a user's alias) in the configuration preferences, so they outlive
 * the session.
 */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    private static Preferences node(final String storageKey) {
        return ConfigurationScope.INSTANCE.getNode(KeyValueStore.class.getName()).node(storageKey);
    }

    /**
     * @return the value stored under the key for the storage key, or the default
     */
    public static String getValue(final String storageKey, final String key, final String defaultValue) {
        return node(storageKey).get(key, defaultValue);
    }

    /**
     * Stores a value under the key for the storage key.
     */
    public static void setValue(final String storageKey, final String key, final String value) {
        final Preferences node = node(storageKey);
        node.put(key, value);
        flush(node);
    }

    /**
     * Removes the value under the key for the storage key.
     */
    public static void removeValue(final String storageKey, final String key) {
        final Preferences node = node(storageKey);
        node.remove(key);
        flush(node);
    }

    /**
     * Removes all values of the storage key.
     */
    public static void clear(final String storageKey) {
        final Preferences node = node(storageKey);
        try {
            node.clear();
        } catch (BackingStoreException e) {
            throw new IllegalStateException(e);
        }
        flush(node);
    }

    private static void flush(final Preferences node) {
        try {
            node.flush();
        } catch (BackingStoreException e) {
            throw new IllegalStateException(e);
        }
    }
}
