package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ConnectivitySettings;

/**
 * Sets up what the session uses once logged in: whether it works online.
 */
public final class PostLoginInitializer {

    private PostLoginInitializer() {
    }

    public static void initialize() {
        ConnectivitySettings.getInstance().initialize();
    }
}
