package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.preferences.PreferenceKey;

import org.eclipse.core.runtime.preferences.ConfigurationScope;

/**
 * The preferences of the local data files (diagnostic files waiting to be sent): the folder below
 * the storage root and the most space they may take. Each is kept under this package's name and
 * its own key.
 */
public final class ConfigKeys {

    private static final String QUALIFIER = ConfigKeys.class.getPackage().getName();

    /** The folder of the data files, below the storage root. */
    public static final PreferenceKey<String> DATA_FILE_DIRECTORY =
            new PreferenceKey<String>(QUALIFIER, "dataFileDirectory", "datafiles", ConfigurationScope.INSTANCE);

    /** The most space, in MB, the data files may take. */
    public static final PreferenceKey<Integer> DATA_FILE_MAX_SIZE_MB =
            new PreferenceKey<Integer>(QUALIFIER, "dataFileMaxSizeMb", Integer.valueOf(10), ConfigurationScope.INSTANCE);

    private ConfigKeys() {
    }
}
