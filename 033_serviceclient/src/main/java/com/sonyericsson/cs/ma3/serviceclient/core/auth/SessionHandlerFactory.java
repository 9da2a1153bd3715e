/*
 * Keeps one shared session handler whose kind follows the LOCAL_SESSION_ENABLED preference: a
 * LocalSessionHandler when true, a CoreLoginClient when false. Each getInstance call rereads the
 * preference and rebuilds the handler when the mode has changed. reset drops the handler so the
 * next call builds a new one.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.preferences.PreferenceReader;

public class SessionHandlerFactory {
    private static SessionHandler instance;
    private static boolean lastMode;
    public static int count;

    private SessionHandlerFactory() {
        // Static class
    }

    public static synchronized SessionHandler getInstance() {
        boolean preferredMode = PreferenceReader.getBoolean(Preferences2.LOCAL_SESSION_ENABLED);
        // lastMode starts false, so when the preference is false the null check alone triggers the
        // first build.
        if (instance == null || preferredMode != lastMode) {
            instance = createHandler(preferredMode);
            lastMode = preferredMode;
        }
        return instance;
    }

    private static SessionHandler createHandler(boolean preferredMode) {
        if (preferredMode) {
            return new LocalSessionHandler();
        } else {
            return new CoreLoginClient();
        }
    }

    public static synchronized void reset() {
        instance = null;
    }
}
