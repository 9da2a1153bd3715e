package com.sonyericsson.cs.ma3.serviceclient.local.service;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.StorageManager;

import java.sql.SQLException;

/**
 * The services the client keeps locally: the user's profile with its local database. Loaded when
 * the core starts and destroyed when the core session ends, which shuts the local database down.
 */
public final class LocalServices {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    private static volatile boolean loaded;

    private LocalServices() {
    }

    /** Makes the local profile ready. */
    public static synchronized void load() {
        loaded = StorageManager.getProfileStorage().create();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Shuts the local database down. */
    public static synchronized void destroy() {
        loaded = false;
        try {
            ConnectionManager.getInstance().shutdown();
        } catch (final SQLException e) {
            LOGGER.warn(e.getMessage());
        }
    }
}
