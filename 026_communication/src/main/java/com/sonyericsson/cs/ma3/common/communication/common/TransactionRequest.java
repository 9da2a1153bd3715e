/*
 * Request that bundles an array of other requests into one; the array is kept by reference.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class TransactionRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private ClientRequest[] aRequests;

    public TransactionRequest(ClientRequest[] requests) {
        aRequests = requests;
    }

    public ClientRequest[] getRequests() {
        return aRequests;
    }

    /**
     * Returns null, unlike the single requests, which each return a constant name.
     */
    @Override
    public String getProcedureName() {
        return null;
    }
}
