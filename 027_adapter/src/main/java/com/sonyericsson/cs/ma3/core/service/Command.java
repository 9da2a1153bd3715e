package com.sonyericsson.cs.ma3.core.service;

/**
 * A request to log in with a token the server handed out.
 */
public interface Command {

    /** Returns the token. */
    String getToken();
}
