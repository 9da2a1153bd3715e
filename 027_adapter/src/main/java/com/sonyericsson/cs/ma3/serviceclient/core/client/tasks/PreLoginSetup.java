package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfoHolder;

/**
 * Prepares a login: the requests sent from now on are sent for the given client.
 */
public final class PreLoginSetup {

    private PreLoginSetup() {
    }

    /** @param clientInfo the client the session logs in as */
    public static void initialize(final ClientInfo clientInfo) {
        ClientInfoHolder.setClientInfo(clientInfo);
    }
}
