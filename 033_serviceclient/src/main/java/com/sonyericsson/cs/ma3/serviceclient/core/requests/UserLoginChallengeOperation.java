/*
 * Answers a login challenge by sending the requesting user id with the challenge bytes. From the
 * reply it keeps the login result, the user id and the permissions. createRequest uses the
 * constructor values. parseResponse fills the three result fields for a UserLoginChallengeResponse
 * and returns null, and passes any other reply to the inherited handleErrorResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginChallengeResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

public class UserLoginChallengeOperation extends ServiceRequest
{
    private long requestUserId;

    private byte[] challenge;

    private int loginResult;

    /**
     * Separate from requestUserId: it holds the id taken from the reply, not the one that was
     * sent.
     */
    private long userId;

    private DataPermission[] permissions;

    public UserLoginChallengeOperation(long requestUserId, byte[] challenge)
    {
        this.requestUserId = requestUserId;
        this.challenge = challenge;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new UserLoginChallengeRequest(this.requestUserId, this.challenge);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if ((response instanceof UserLoginChallengeResponse)) {
            this.loginResult = ((UserLoginChallengeResponse)response).getLoginResult();
            this.userId = ((UserLoginChallengeResponse)response).getUserId();
            this.permissions = ((UserLoginChallengeResponse)response).getPermissions();
        }
        else
        {
            return handleErrorResponse(response);
        }

        // Reached only after the three fields are set, since the error branch returns early.
        return null;
    }

    public int getLoginResult() {
        return this.loginResult;
    }

    public long getUserId() {
        return this.userId;
    }

    public DataPermission[] getPermissions() {
        return this.permissions;
    }
}
