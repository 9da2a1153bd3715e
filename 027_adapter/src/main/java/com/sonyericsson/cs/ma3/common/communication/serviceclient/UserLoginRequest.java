/*
 * Starts a login by sending only the user name. The server answers with a UserLoginResponse that
 * holds a challenge and a temporary session id.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Starts a user login; the server answers with a challenge.
 */
@SuppressWarnings("nls")
public class UserLoginRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aUserName;

    public UserLoginRequest(String userName) {
        aUserName = userName;
    }

    public String getUserName() {
        return aUserName;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
