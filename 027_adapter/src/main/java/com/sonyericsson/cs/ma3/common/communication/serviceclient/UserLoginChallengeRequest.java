/*
 * Sends the second step of the login: the temporary session id from UserLoginResponse and the
 * answered challenge bytes. The server replies with a UserLoginChallengeResponse holding the login
 * result, user id and permissions.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Answers the login challenge: the temporary session and the hashed challenge and password.
 */
@SuppressWarnings("nls")
public class UserLoginChallengeRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Must carry the session id from the UserLoginResponse that issued the challenge being
     * answered.
     */
    private long aTemporarySessionId;

    private byte[] aChallenge;

    public UserLoginChallengeRequest(long temporarySessionId, byte[] challenge) {
        aTemporarySessionId = temporarySessionId;
        aChallenge = challenge;
    }

    public long getTemporarySessionId() {
        return aTemporarySessionId;
    }

    public byte[] getChallenge() {
        return aChallenge;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
