package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * Who the client is toward the server: its client number, and whether it logs in detail.
 */
public class ClientInfo {

    private final int clientId;
    private final boolean debugLogging;

    /**
     * @param clientId the client's number on the server
     * @param debugLogging true to log in detail
     */
    public ClientInfo(final int clientId, final boolean debugLogging) {
        this.clientId = clientId;
        this.debugLogging = debugLogging;
    }

    public int getClientId() {
        return clientId;
    }

    public boolean isDebugLogging() {
        return debugLogging;
    }
}
