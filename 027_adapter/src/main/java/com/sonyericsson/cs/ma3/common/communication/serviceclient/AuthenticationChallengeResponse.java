/*
 * Holds the server's verdict on a challenge answer and the session id that goes with it; both are
 * set in the constructor and only read afterwards.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The result of a client authentication and its session id.
 */
public class AuthenticationChallengeResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * An int code passed through unchanged; this class gives no value a meaning.
     */
    private int aAuthenticationResult;

    private byte[] aSessionId;

    /**
     * The session id array is kept as the same reference the caller passed.
     */
    public AuthenticationChallengeResponse(int authenticationResult, byte[] sessionId) {
        aAuthenticationResult = authenticationResult;
        aSessionId = sessionId;
    }

    public int getAuthenticationResult() {
        return aAuthenticationResult;
    }

    public byte[] getSessionId() {
        return aSessionId;
    }
}
