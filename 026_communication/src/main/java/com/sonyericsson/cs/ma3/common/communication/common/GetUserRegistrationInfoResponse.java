/*
 * Response holding one DataUserRegistrationInfo object, stored and returned as the same reference
 * without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class GetUserRegistrationInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataUserRegistrationInfo aUserRegistrationInfo;

    public GetUserRegistrationInfoResponse(DataUserRegistrationInfo userRegistrationInfo) {
        aUserRegistrationInfo = userRegistrationInfo;
    }

    public DataUserRegistrationInfo getUserRegistrationInfo() {
        return aUserRegistrationInfo;
    }

}
