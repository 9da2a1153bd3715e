/*
 * Fixed credentials holding a session id string, a user id and a user name, all final and set once
 * by the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Authentication carrying an NG session id.
 */
public class NGAuthentication extends Authentication {
    private static final long serialVersionUID = 1L;

    private final String aNGSessionId;
    private final long aUserId;
    private final String aUserName;

    public NGAuthentication(String ngSessionId, long userId, String userName) {
        aNGSessionId = ngSessionId;
        aUserId = userId;
        aUserName = userName;
    }

    public String getNGSessionId() {
        return aNGSessionId;
    }

    /**
     * Returns the value passed to the constructor as userId.
     */
    public long getUsedId() {
        return aUserId;
    }

    public String getUserName() {
        return aUserName;
    }
}
