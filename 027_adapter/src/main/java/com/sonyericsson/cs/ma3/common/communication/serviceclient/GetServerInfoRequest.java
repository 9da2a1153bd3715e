/*
 * Builds a request for the server's name and settings that carries no arguments. Its one behaviour
 * is to report a fixed, interned procedure name to the ClientRequest machinery.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the server's name and settings.
 */
@SuppressWarnings("nls")
public class GetServerInfoRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    public GetServerInfoRequest() {
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
