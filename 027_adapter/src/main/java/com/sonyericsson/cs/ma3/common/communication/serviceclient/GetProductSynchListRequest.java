/*
 * Has no fields; the request is told apart only by its class and the name getProcedureName
 * returns.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the synch data of all products.
 */
@SuppressWarnings("nls")
public class GetProductSynchListRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * No-argument constructor with nothing to set.
     */
    public GetProductSynchListRequest() {
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
