package com.sonyericsson.cs.ma3.updateservice.settings;

import com.sonyericsson.cs.preferences.PreferenceKey;

import java.io.IOException;

/**
 * Defines the API for a properties object.
 * 
 */
public interface PreferenceStore {

    /**
     * Get value for the specified key.
     * @param key
     * @return the value if it exists.
     */
    public String get(PreferenceKey<String> key);

    /**
     * Put a key, value pair into the property set.
     * @param key
     * @param value
     */
    public void put(PreferenceKey<String> key, String value);

    /**
     * Tries to flushes the underlying storage backend.
     * @throws IOException if successfully flushing is not possible
     */
    public void flush() throws IOException;
}
