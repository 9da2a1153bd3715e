/*
 * Ends the two-step login. It reports an int login result, the user's id and the granted
 * DataPermission array, all set together by the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

/**
 * The result of a login, the user id and permissions.
 */
public class UserLoginChallengeResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int aLoginResult;

    private long aUserId;

    /**
     * Stored by reference with no null check, so an empty or null permission array passes through.
     */
    private DataPermission[] aPermissions;

    public UserLoginChallengeResponse(int loginResult, long userId, DataPermission[] permissions) {
        aLoginResult = loginResult;
        aUserId = userId;
        aPermissions = permissions;
    }

    public int getLoginResult() {
        return aLoginResult;
    }

    public long getUserId() {
        return aUserId;
    }

    public DataPermission[] getPermissions() {
        return aPermissions;
    }
}
