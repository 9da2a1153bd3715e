/*
 * Returns the raw bytes of a retrieved trim area backup; the array is handed back by reference, as
 * it was passed.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * A stored trim area backup.
 */
public class RetrieveTrimAreaBackupResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private byte[] aBackup;

    public RetrieveTrimAreaBackupResponse(byte[] backup) {
        aBackup = backup;
    }

    public byte[] getBackup() {
        return aBackup;
    }
}
