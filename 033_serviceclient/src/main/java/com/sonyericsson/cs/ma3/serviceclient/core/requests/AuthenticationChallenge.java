package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is to be used to send an authentication challenge response to the server.
 */
public class AuthenticationChallenge extends ServiceCallOperation {

    private int authenticationResult;
    private byte[] challenge;
    private byte[] salt;
    private byte[] sessionId;
    private final String userName;

    private static final String paramName;

    static {
        // Decode the obfuscated constant.
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        paramName = new String(chars).intern();
    }


    /**
     * Create an authentication challenge operation without a user name.
     *
     * @param challenge authentication challenge
     * @param salt authentication challenge salt
     */
    public AuthenticationChallenge(final byte[] challenge, final byte[] salt) {
        this(challenge, salt, null);
    }

    /**
     * Create an authentication challenge operation for a specific user.
     *
     * @param challenge authentication challenge
     * @param salt authentication challenge salt
     * @param userName user name
     */
    public AuthenticationChallenge(final byte[] challenge, final byte[] salt, final String userName) {
        this.challenge = challenge;
        this.salt = salt;
        this.userName = userName;
    }

    /**
     * Build request
     *
     * @return request to build
     */
    @Override
    public ClientRequest buildRequest() {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(paramName, userName);
        return new AuthenticationChallengeRequest(challenge, salt, params);
    }

    /**
     * Handles a specific response
     *
     * @param response the response to handle
     * @return error message if any
     */
    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        /*
         * Handle AuthenticationChallengeResponse
         */
        if (response instanceof AuthenticationChallengeResponse) {
            authenticationResult = ((AuthenticationChallengeResponse) response).getAuthenticationResult();
            sessionId = ((AuthenticationChallengeResponse) response).getSessionId();
        } else {
            error = super.handleUnexpectedResponse(response);
        }

        return error;
    }

    /**
     * Get the authentication result.
     *
     * @return the result
     */
    public int getAuthenticationResult() {
        return authenticationResult;
    }

    /**
     * Get the authentication session id.
     *
     * @return the id
     */
    public byte[] getSessionId() {
        return sessionId;
    }

}
