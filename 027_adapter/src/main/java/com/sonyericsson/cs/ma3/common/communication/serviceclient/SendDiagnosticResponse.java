/*
 * Returns an int status code for an uploaded diagnostic file; the meaning of its values is not
 * defined here.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The status of a sent diagnostic file.
 */
public class SendDiagnosticResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int aStatus;

    public SendDiagnosticResponse(int status) {
        aStatus = status;
    }

    public int getStatus() {
        return aStatus;
    }
}
