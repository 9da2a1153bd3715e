package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * Changes the local account of the user.
 */
public interface AccountAccess {

    /** @param password the user's new password */
    void setPassword(String password) throws AccountException;
}
