package com.sonyericsson.cs.ma3.serviceclient.config.paths;

import java.io.File;

/**
 * The service client's local folders, below one base folder in the temporary directory.
 */
public final class ServiceClientPaths {

    private static final String BASE = System.getProperty("java.io.tmpdir") + File.separator + "serviceclient";

    private ServiceClientPaths() {
    }

    /**
     * @return the folder for work files
     */
    public static String getWorkDirectory() {
        return folder("work");
    }

    /**
     * @return the folder bundles are extracted to
     */
    public static String getExtractDirectory() {
        return folder("extract");
    }

    /**
     * @return the folder for cached files
     */
    public static String getCachePath() {
        return folder("cache");
    }

    private static String folder(final String name) {
        File folder = new File(BASE, name);
        folder.mkdirs();
        return folder.getPath();
    }
}
