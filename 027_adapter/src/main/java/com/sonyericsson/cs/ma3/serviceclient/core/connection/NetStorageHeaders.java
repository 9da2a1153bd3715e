package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheSettings;
import com.sonyericsson.cs.preferences.PreferenceKey;

import java.util.List;

/**
 * The settings the net storage's resource files may set.
 */
public final class NetStorageHeaders {

    private NetStorageHeaders() {
    }

    /**
     * @return the settings the net storage may set now
     * @throws IllegalAccessException if a setting cannot be read
     */
    public static List<PreferenceKey<?>> getCurrent() throws IllegalAccessException {
        return CacheSettings.getSettings();
    }
}
