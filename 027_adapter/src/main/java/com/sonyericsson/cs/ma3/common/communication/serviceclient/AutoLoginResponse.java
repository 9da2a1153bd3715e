/*
 * Bundles the server's answer to an automatic login lookup: a result code, the user name, the
 * password bytes and a ByteArrayKey. All four are set in the constructor and only read through
 * getters afterwards.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

/**
 * A user's stored automatic login.
 */
public class AutoLoginResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Numeric result code passed through unchanged.
     */
    private int aResult;

    private String aUserName;

    /**
     * The password is held as raw bytes, by reference, not as a String.
     */
    private byte[] aPassword;

    private ByteArrayKey aKey;

    public AutoLoginResponse(int result, String userName, byte[] password, ByteArrayKey key) {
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

    public ByteArrayKey getKey() {
        return aKey;
    }
}
