package com.sonyericsson.cs.ma3.core.adapter.auth;

import com.sonyericsson.cs.ma3.core.service.Adapter;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServerClient;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServerClientFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SessionSettings;

import java.util.HashMap;

/**
 * Base class for adapters where common features are held.
 */
abstract class BaseAdapter implements Adapter {

    private boolean ready = false;

    protected final SessionHandler sessionHandler;

    BaseAdapter() {
        final ServerClient client = ServerClientFactory.getClient();
        sessionHandler = new SessionHandler(client);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    protected void setReady(final boolean value) {
        ready = value;
    }

    @Override
    public void reset() {
        setReady(false);

        final SessionSettings sessionStore = SessionSettings.getInstance();
        
        sessionStore.setUsername("");
        sessionStore.setSessionId("");
        sessionStore.setParameters(new HashMap<String, String>());

    }

}
