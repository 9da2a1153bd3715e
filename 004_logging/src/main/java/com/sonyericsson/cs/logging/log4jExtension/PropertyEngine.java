package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Configuration objects for a given logging implementation can be resolved using a PropertyEngine.
 * 
 */
interface PropertyEngine {

    /**
     * Try to resolve a boolean.
     * 
     * @param key value to lookup.
     * @return result optionally, for the given key
     */
    boolean getBoolean(PreferenceKey<Boolean> key);

    /**
     * Try to resolve a String.
     * 
     * @param key value to lookup.
     * @return result optionally, for the given key
     */
    String getString(PreferenceKey<String> key);

    /**
     * Try to resolve an int.
     * 
     * @param key value to lookup.
     * @return result optionally, for the given key
     */
    int getInt(PreferenceKey<Integer> key);
}
