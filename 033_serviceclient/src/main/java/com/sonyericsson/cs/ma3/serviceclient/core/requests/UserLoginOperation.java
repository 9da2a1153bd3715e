/*
 * Starts a login by user name and keeps the challenge and temporary session id from the reply.
 * createRequest sends only the name. For a UserLoginResponse, parseResponse stores both values and
 * returns null; any other reply goes to the inherited handleErrorResponse. The getters then give
 * the challenge and session id to the caller.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;

public class UserLoginOperation extends ServiceRequest
{
    private String userName;

    /**
     * This field is 0, and the challenge is null, until a UserLoginResponse has been parsed.
     */
    private long temporarySessionId;

    private byte[] challenge;

    public UserLoginOperation(String userName)
    {
        this.userName = userName;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new UserLoginRequest(this.userName);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if (response instanceof UserLoginResponse) {
            this.challenge = ((UserLoginResponse)response).getChallenge();
            this.temporarySessionId = ((UserLoginResponse)response).getTemporarySessionId();
            return null;
        }

        return handleErrorResponse(response);
    }

    public long getTemporarySessionId() {
        return this.temporarySessionId;
    }

    public byte[] getChallenge() {
        return this.challenge;
    }
}
