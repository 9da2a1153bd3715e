package com.sonyericsson.cs.ma3.serviceclient.platform.storage;

import com.sonyericsson.cs.ma3.serviceclient.config.paths.ServiceClientPaths;

import java.io.File;

/**
 * The root folder of the service client's local storage: key stores, data files and caches lie
 * below it. It is the base folder of the client's local folders.
 */
public final class StorageRoot {

    private StorageRoot() {
    }

    /**
     * @return the path of the storage root
     */
    public static String getRootDirectory() {
        return new File(ServiceClientPaths.getWorkDirectory()).getParent();
    }

    /**
     * @return the path of the client's cache folder
     */
    public static String getCacheDirectory() {
        return ServiceClientPaths.getCachePath();
    }

    /**
     * @return the path of the folder the application runs from
     */
    public static String getApplicationDirectory() {
        return System.getProperty("user.dir");
    }
}
