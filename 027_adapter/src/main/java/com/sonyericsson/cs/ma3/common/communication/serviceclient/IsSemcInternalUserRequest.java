/*
 * Sends an empty request asking whether the logged-in user is internal. It carries no fields and
 * reports only a shared, interned procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks whether the logged-in user is an internal user.
 */
@SuppressWarnings("nls")
public class IsSemcInternalUserRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    public IsSemcInternalUserRequest() {
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
