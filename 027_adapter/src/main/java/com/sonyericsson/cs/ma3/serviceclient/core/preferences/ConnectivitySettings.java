package com.sonyericsson.cs.ma3.serviceclient.core.preferences;

import com.sonyericsson.cs.net.server.ServerMonitor;

/**
 * Whether the session works online: taken from the server monitor when the session is set up
 * after login.
 */
public final class ConnectivitySettings {

    private static final ConnectivitySettings INSTANCE = new ConnectivitySettings();

    private volatile boolean online;

    private ConnectivitySettings() {
    }

    public static ConnectivitySettings getInstance() {
        return INSTANCE;
    }

    /** Takes whether the server is reachable now. */
    public void initialize() {
        online = ServerMonitor.getInstance().getServerController().isAvailable();
    }

    /** @return whether the server was reachable when the session was set up */
    public boolean isOnline() {
        return online;
    }
}
