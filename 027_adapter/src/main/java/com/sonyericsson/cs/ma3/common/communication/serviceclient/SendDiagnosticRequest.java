/*
 * Uploads one diagnostic file to the server, wrapped in a DataFileDiagnostic that holds its time
 * stamp, IMEI and bytes.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;

/**
 * Sends a diagnostic file.
 */
@SuppressWarnings("nls")
public class SendDiagnosticRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Kept as passed; a null diagnostic is not rejected here.
     */
    private DataFileDiagnostic aDiagnostic;

    public SendDiagnosticRequest(DataFileDiagnostic diagnostic) {
        aDiagnostic = diagnostic;
    }

    public DataFileDiagnostic getDiagnostic() {
        return aDiagnostic;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
