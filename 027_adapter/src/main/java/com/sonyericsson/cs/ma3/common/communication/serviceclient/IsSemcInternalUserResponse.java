/*
 * Answers an IsSemcInternalUserRequest with a flag and the user's alias, both fixed by the
 * constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Whether the user is an internal user, and the user's alias.
 */
public class IsSemcInternalUserResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private boolean aSemcInternalUser;

    /**
     * Returned as passed, whatever the flag says; the code puts no rule between the flag and the
     * alias.
     */
    private String aUserAlias;

    public IsSemcInternalUserResponse(boolean semcInternalUser, String userAlias) {
        aSemcInternalUser = semcInternalUser;
        aUserAlias = userAlias;
    }

    public boolean isSemcInternalUser() {
        return aSemcInternalUser;
    }

    public String getUserAlias() {
        return aUserAlias;
    }
}
