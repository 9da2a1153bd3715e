package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks the server for an authentication challenge for a client (its key and the user id).
 */
@SuppressWarnings("nls")
public class AuthenticationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private byte[] aKey;

    private long aUserId;

    public AuthenticationRequest(byte[] key, long userId) {
        aKey = key;
        aUserId = userId;
    }

    public byte[] getKey() {
        return aKey;
    }

    public long getUserId() {
        return aUserId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
