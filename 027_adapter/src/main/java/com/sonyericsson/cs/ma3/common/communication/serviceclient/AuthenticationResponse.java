/*
 * Wraps the challenge bytes the server sends for a client to answer; the constructor stores the
 * array and getChallenge returns it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The server's challenge for a client authentication.
 */
public class AuthenticationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private byte[] aChallenge;

    public AuthenticationResponse(byte[] challenge) {
        aChallenge = challenge;
    }

    /**
     * Returns the stored array itself, so any change made to it is seen by every holder of this
     * response.
     */
    public byte[] getChallenge() {
        return aChallenge;
    }
}
