package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.ma3.serviceclient.core.auth.SessionHandlerFactory;

/**
 * Gives the login contexts the client's login to the server.
 */
public final class ServerClientFactory {

    private ServerClientFactory() {
    }

    /** @return a login over the service client's current session handler */
    public static ServerClient getClient() {
        return new ServerClient(SessionHandlerFactory.getInstance());
    }
}
