package com.sonyericsson.cs.ma3.serviceclient.app.storage;

import com.sonyericsson.cs.ma3.serviceclient.config.paths.ServiceClientPaths;

/**
 * The client's local folders: its storage (the work folder), its cache, and the folder the
 * application runs from.
 */
public final class StorageRoot {

    private StorageRoot() {
    }

    public static String getStorageDirectory() {
        return ServiceClientPaths.getWorkDirectory();
    }

    public static String getCacheDirectory() {
        return ServiceClientPaths.getCachePath();
    }

    public static String getApplicationDirectory() {
        return System.getProperty("user.dir");
    }
}
