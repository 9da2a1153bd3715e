/*
 * Holds the server's login challenge bytes and the temporary session id that
 * UserLoginChallengeRequest must send back.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The server's login challenge and the temporary session.
 */
public class UserLoginResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private byte[] aChallenge;

    /**
     * Valid only for answering this challenge; it is not the user id.
     */
    private long aTemporarySessionId;

    public UserLoginResponse(byte[] challenge, long temporarySessionId) {
        aChallenge = challenge;
        aTemporarySessionId = temporarySessionId;
    }

    public byte[] getChallenge() {
        return aChallenge;
    }

    public long getTemporarySessionId() {
        return aTemporarySessionId;
    }
}
