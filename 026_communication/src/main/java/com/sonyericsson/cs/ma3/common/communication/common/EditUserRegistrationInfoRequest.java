/*
 * Request that carries one user's registration info and routes it through a
 * RegistrationServerContext instead of the default context.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class EditUserRegistrationInfoRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("nls")
    private final static String procedureName = "".intern();

    private final DataUserRegistrationInfo aUserRegistrationInfo;

    public EditUserRegistrationInfoRequest(DataUserRegistrationInfo userRegistrationInfo) {
        aUserRegistrationInfo = userRegistrationInfo;
        // Runs after ClientRequest's field initializer, so it overwrites the RequestServerContext
        // created there.
        aServerContext = new RegistrationServerContext(this);
    }

    public DataUserRegistrationInfo getUserRegistrationInfo() {
        return aUserRegistrationInfo;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
