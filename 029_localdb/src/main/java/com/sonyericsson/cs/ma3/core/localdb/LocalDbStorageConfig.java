package com.sonyericsson.cs.ma3.core.localdb;

/**
 * Where the local database of the current user is stored, and the version of its layout.
 */
public interface LocalDbStorageConfig {

    /**
     * @return the folder of the current user's local database
     */
    String getCurrentPath();

    /**
     * @return the stored layout version, or -1 when none is stored
     */
    int getVersion();
}
