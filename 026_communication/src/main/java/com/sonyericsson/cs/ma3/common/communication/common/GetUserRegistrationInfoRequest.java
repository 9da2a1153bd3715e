/*
 * Request with no payload; its procedure name is a shared interned constant.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class GetUserRegistrationInfoRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("nls")
    private final static String procedureName = "".intern();

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
