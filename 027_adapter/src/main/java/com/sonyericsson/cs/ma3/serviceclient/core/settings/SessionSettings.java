/*
 * Holds the logged-in session's state in one shared instance: login values set one by one, a
 * parameter map, and a string map of further named values. Every accessor is synchronized on that
 * one instance, so threads that set and read these values see each other's writes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * What the current session is logged in with: user name, password, session id, the login
 * parameters, whether it logged in with a token, and other values kept for the session.
 */
public final class SessionSettings {

    private static final SessionSettings INSTANCE = new SessionSettings();

    /**
     * Putting a key again replaces its old value; getValue returns null for a key never put or
     * already removed.
     */
    private final Map<String, String> values = new HashMap<String, String>();

    private String username;

    private String authCode;

    private String sessionId;

    private Map<String, String> parameters;

    private boolean tokenMode;

    private SessionSettings() {
    }

    public static SessionSettings getInstance() {
        return INSTANCE;
    }

    public synchronized void setUsername(final String username) {
        this.username = username;
    }

    public synchronized void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }

    public synchronized void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show through
     * getParameters.
     */
    public synchronized void setParameters(final Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public synchronized Map<String, String> getParameters() {
        return parameters;
    }

    public synchronized void setTokenMode(final boolean tokenMode) {
        this.tokenMode = tokenMode;
    }

    public synchronized void putValue(final String key, final String value) {
        values.put(key, value);
    }

    public synchronized String getValue(final String key) {
        return values.get(key);
    }

    public synchronized void removeValue(final String key) {
        values.remove(key);
    }
}
