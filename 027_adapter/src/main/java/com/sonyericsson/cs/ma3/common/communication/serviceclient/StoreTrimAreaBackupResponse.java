/*
 * Reports, as one boolean, whether the server stored the trim area backup.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Whether a trim area backup was stored.
 */
public class StoreTrimAreaBackupResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private boolean aStored;

    public StoreTrimAreaBackupResponse(boolean stored) {
        aStored = stored;
    }

    public boolean isStored() {
        return aStored;
    }
}
