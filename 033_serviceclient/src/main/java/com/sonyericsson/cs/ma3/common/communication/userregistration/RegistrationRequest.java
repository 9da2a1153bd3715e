/*
 * Client request that carries the registration info of a new user. Every instance reports the same
 * procedure name, held in one shared constant.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

/**
 * Registers a new user.
 */
@SuppressWarnings("nls")
public class RegistrationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private DataUserRegistrationInfo aRegistrationInfo;

    /**
     * The info is kept by reference and not checked, so a null info is stored and later returned
     * by the getter as it is.
     */
    public RegistrationRequest(DataUserRegistrationInfo registrationInfo) {
        aRegistrationInfo = registrationInfo;
    }

    public DataUserRegistrationInfo getRegistrationInfo() {
        return aRegistrationInfo;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
