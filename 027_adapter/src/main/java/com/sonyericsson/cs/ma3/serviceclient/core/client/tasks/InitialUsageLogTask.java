package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfoHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ConnectivitySettings;

/**
 * Writes the first entry of the session's usage log: the client and whether it works online.
 */
public class InitialUsageLogTask {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    public void run() {
        final ClientInfo client = ClientInfoHolder.getClientInfo();
        LOGGER.info((client == null ? null : Integer.valueOf(client.getClientId())) + " "
                + ConnectivitySettings.getInstance().isOnline());
    }
}
