package com.sonyericsson.cs.ma3.serviceclient.core.session;

import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;

/**
 * Gives the transport the current client session and the authentication data it sends with each
 * request.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the current client session
     */
    public static ClientSession getCurrent() {
        return ClientSession.getInstance();
    }

    /**
     * @return the session payload the server gave at authentication, or null
     */
    public byte[] getAuthenticationData() {
        return getCurrent().getPayload();
    }
}
