package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import com.sonyericsson.cs.ma3.serviceclient.core.preferences.UserSettings;
import com.sonyericsson.cs.ma3.serviceclient.local.environment.LocalEnvironment;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

import java.io.File;

/**
 * The application's local storage: the user's profile directory within the data directory, and
 * the stored preferences.
 */
public final class StorageManager {

    /** The profile's directory within the data directory. */
    static final String PROFILE_DIRECTORY = "profile";

    private StorageManager() {
    }

    /** @return the local profile */
    public static ProfileStorage getProfileStorage() {
        return new ProfileStorage(new File(LocalEnvironment.getDataDirectory(), PROFILE_DIRECTORY));
    }

    /**
     * Writes what is kept to disk at the end of a session: the preferences, or, when the user chose
     * to remove the settings on exit, removes the local profile instead.
     */
    public static void flush() {
        if (UserSettings.getInstance().isRemoveSettingsOnExit()) {
            getProfileStorage().delete();
            return;
        }
        try {
            InstanceScope.INSTANCE.getNode("").flush();
        } catch (final BackingStoreException | IllegalStateException e) {
            // nothing stored to flush
        }
    }
}
