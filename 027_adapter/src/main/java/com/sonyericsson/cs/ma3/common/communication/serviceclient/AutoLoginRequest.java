/*
 * Carries one user name to fetch that user's stored login; the name is set once in the
 * constructor, read through getUserName, and getProcedureName supplies the shared call name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks the server for the stored automatic login of a user.
 */
@SuppressWarnings("nls")
public class AutoLoginRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aUserName;

    /**
     * The name is stored as given; null is not rejected here.
     */
    public AutoLoginRequest(String userName) {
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
