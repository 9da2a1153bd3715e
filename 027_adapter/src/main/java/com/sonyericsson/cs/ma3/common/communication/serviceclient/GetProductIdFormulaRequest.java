/*
 * Carries no data: the request is identified only by its class and the shared name
 * getProcedureName returns.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the product identification formulas.
 */
@SuppressWarnings("nls")
public class GetProductIdFormulaRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Explicit no-argument constructor; there are no fields to set.
     */
    public GetProductIdFormulaRequest() {
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
