/*
 * Answers a UserAliasRequest with an int result code, the user name, the encrypted password bytes
 * and the key bytes for that password.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The user behind an alias: name, encrypted password and its key.
 */
public class UserAliasResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int aResult;

    private String aUserName;

    private byte[] aPassword;

    private byte[] aKey;

    /**
     * Every argument is stored as passed, and no check ties the other values to the result code.
     */
    public UserAliasResponse(int result, String userName, byte[] password, byte[] key) {
        aResult = result;
        aUserName = userName;
        aPassword = password;
        aKey = key;
    }

    public int getResult() {
        return aResult;
    }

    public String getUserName() {
        return aUserName;
    }

    public byte[] getPassword() {
        return aPassword;
    }

    public byte[] getKey() {
        return aKey;
    }
}
