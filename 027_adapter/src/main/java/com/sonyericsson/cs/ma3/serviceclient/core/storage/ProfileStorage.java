package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import java.io.File;

import com.sonyericsson.cs.generic.io.FileUtil;

/**
 * The local profile: the directory the user's local data (database, caches) is kept in.
 */
public class ProfileStorage {

    private final File directory;

    /** @param directory the profile's directory */
    public ProfileStorage(final File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    public boolean exists() {
        return directory.isDirectory();
    }

    /** @return whether the profile exists now */
    public boolean create() {
        return directory.isDirectory() || directory.mkdirs();
    }

    /** @return whether the profile is gone now */
    public boolean delete() {
        return FileUtil.delete(directory);
    }
}
