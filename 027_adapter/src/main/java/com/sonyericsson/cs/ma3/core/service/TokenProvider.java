package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.login.ServerGuestLoginContext;

/**
 * Carries out a guest login with a token from the server.
 */
public interface TokenProvider extends Adapter, ServerGuestLoginContext {

    /** Asks the server for a token; returns true if one was given. */
    boolean acquireToken();

    /** Logs in with the token (asked for if not yet given) and returns it. */
    String getToken() throws AdapterException;
}
