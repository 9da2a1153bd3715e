/*
 * Carries an admin user's id, current domain id and user name as a serializable Authentication
 * that a ClientRequest can hold. The user id and the domain id can be changed after construction
 * through their setters. The user name has no setter, so it stays as the constructor set it.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Authentication for admin users.
 */
public class AdminAuthentication extends Authentication {
    private static final long serialVersionUID = 1L;

    private String aUserName;
    private long aUserId;
    private long aCurrentDomainId;

    @SuppressWarnings("nls")
    public AdminAuthentication(long userId, long currentDomainId, String userName) {
        aUserId = userId;
        aCurrentDomainId = currentDomainId;
        aUserName = userName;
    }

    public void setUserId(long userId) {
        aUserId = userId;
    }

    public long getUserId() {
        return aUserId;
    }

    public long getCurrentDomainId() {
        return aCurrentDomainId;
    }

    public void setCurrentDomainId(long currentDomainId) {
        aCurrentDomainId = currentDomainId;
    }

    public String getUserName() {
        return aUserName;
    }
}
