/*
 * Asks the server to store an automatic login token for one user id. It sends the token bytes
 * together with a ByteArrayKey, and the server's answer is a StoreAutoLoginResponse with an int
 * result.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

/**
 * Stores a user's automatic login token.
 */
@SuppressWarnings("nls")
public class StoreAutoLoginRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private long aUserId;

    private byte[] aAutoLoginToken;

    private ByteArrayKey aKey;

    /**
     * The token array and the key object are kept by reference, not copied. Nothing is checked, so
     * a null token or key is sent as it is.
     */
    public StoreAutoLoginRequest(long userId, byte[] autoLoginToken, ByteArrayKey key) {
        aUserId = userId;
        aAutoLoginToken = autoLoginToken;
        aKey = key;
    }

    public long getUserId() {
        return aUserId;
    }

    public byte[] getAutoLoginToken() {
        return aAutoLoginToken;
    }

    public ByteArrayKey getKey() {
        return aKey;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
