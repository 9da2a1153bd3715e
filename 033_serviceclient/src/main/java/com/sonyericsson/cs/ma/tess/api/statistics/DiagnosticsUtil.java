package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * Stores the diagnostic data a service collects, to be sent to the server.
 */
public interface DiagnosticsUtil {

    /** Stores the data collected from the phone with the given IMEI. */
    boolean saveDiagnostic(String imei, byte[] data);
}
