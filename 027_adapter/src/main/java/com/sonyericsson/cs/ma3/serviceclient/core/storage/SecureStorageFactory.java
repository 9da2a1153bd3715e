package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import java.io.File;

/**
 * Gives the secure storage of the user's profile.
 */
public final class SecureStorageFactory {

    /** The directory of the secrets within the profile. */
    static final String SECURE_DIRECTORY = "secure";

    private SecureStorageFactory() {
    }

    public static SecureStorage create() {
        return new SecureStorage(new File(StorageManager.getProfileStorage().getDirectory(), SECURE_DIRECTORY));
    }
}
