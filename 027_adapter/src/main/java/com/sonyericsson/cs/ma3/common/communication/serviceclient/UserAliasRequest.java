/*
 * Asks for the user behind a given alias string, which is sent as passed; the answer arrives as a
 * UserAliasResponse.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the user behind an alias.
 */
@SuppressWarnings("nls")
public class UserAliasRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aAlias;

    public UserAliasRequest(String alias) {
        aAlias = alias;
    }

    public String getAlias() {
        return aAlias;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
