package com.sonyericsson.cs.ma3.core.sync;

import com.sonyericsson.cs.ma3.core.update.UpdateChecker;

import java.net.URL;

/**
 * Keeps the application itself up to date with the server.
 */
public interface ApplicationSyncher {

    /** Returns the address of the server, or null if none is configured. */
    URL getServerUrl();

    /** Returns the checker that looks for a newer version of the application. */
    UpdateChecker getUpdateChecker();
}
