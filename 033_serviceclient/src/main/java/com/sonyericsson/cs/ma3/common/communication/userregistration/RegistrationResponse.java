package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The id of a registered user, or a negative error code (-1 name taken, -9 password used before).
 */
public class RegistrationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private long aUserId;

    public RegistrationResponse(long userId) {
        aUserId = userId;
    }

    public long getUserId() {
        return aUserId;
    }
}
