package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A diagnostic file of a phone, to be sent to the server: its time stamp, the phone's IMEI and the
 * file's data.
 */
public class DataFileDiagnostic implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aTimestamp;

    public String aImei;

    public byte[] aDiagnosticFileData;

    public DataFileDiagnostic(String aTimestamp, String aImei, byte[] aDiagnosticFileData) {
        this.aTimestamp = aTimestamp;
        this.aImei = aImei;
        this.aDiagnosticFileData = aDiagnosticFileData;
    }

    public String getTimestamp() {
        return aTimestamp;
    }

    public String getImei() {
        return aImei;
    }

    public int getDiagnosticFileDataLength() {
        return aDiagnosticFileData == null ? 0 : aDiagnosticFileData.length;
    }
}
