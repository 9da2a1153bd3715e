/*
 * Sends a key and a user id to the server and keeps the challenge that comes back. The caller
 * builds the request with createRequest, passes the server's reply to parseResponse, and then
 * reads the challenge with getChallenge. Only an AuthenticationResponse sets the challenge, and it
 * stays null until one is parsed. Any other reply goes to
 * ServiceCallOperation.handleErrorResponse, which logs it and returns a mapped message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationResponse;

public class AuthenticationOperation extends ServiceCallOperation
{
    private byte[] key;

    private byte[] challenge;

    public AuthenticationOperation(byte[] key, long userId)
    {
        this.key = key;
        this.userId = userId;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new AuthenticationRequest(this.key, this.userId);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if (response instanceof AuthenticationResponse) {
            this.challenge = ((AuthenticationResponse)response).getChallenge();
            return null;
        }

        return handleErrorResponse(response);
    }

    public byte[] getChallenge() {
        return this.challenge;
    }

    private long userId;
}
