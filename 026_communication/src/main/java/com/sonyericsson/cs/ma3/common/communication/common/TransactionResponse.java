/*
 * Response holding an array of responses, stored and returned as the same reference passed in.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class TransactionResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private ServerResponse[] aResponses;

    public TransactionResponse(ServerResponse[] responses) {
        aResponses = responses;
    }

    public ServerResponse[] getResponses() {
        return aResponses;
    }

}
