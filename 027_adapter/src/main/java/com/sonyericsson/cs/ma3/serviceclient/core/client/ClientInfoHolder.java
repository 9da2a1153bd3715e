package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * Holds the client information of the running session for the classes that need it.
 */
public final class ClientInfoHolder {

    private static volatile ClientInfo clientInfo;

    private ClientInfoHolder() {
    }

    public static void setClientInfo(final ClientInfo info) {
        clientInfo = info;
    }

    /** Returns the client information set by the core, or null before a session started. */
    public static ClientInfo getClientInfo() {
        return clientInfo;
    }
}
