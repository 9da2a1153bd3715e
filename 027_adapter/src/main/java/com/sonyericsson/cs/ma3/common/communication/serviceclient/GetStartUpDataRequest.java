package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the file formats, security options and file types.
 */
@SuppressWarnings("nls")
public class GetStartUpDataRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    public GetStartUpDataRequest() {
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
