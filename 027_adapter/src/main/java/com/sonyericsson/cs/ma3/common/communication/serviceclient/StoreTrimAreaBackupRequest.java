/*
 * Uploads a trim area backup under a name, for one TrimAreaPartition, together with its raw bytes.
 * It pairs with RetrieveTrimAreaBackupRequest, which later asks for the backup by the same name
 * and partition.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

/**
 * Stores a trim area backup.
 */
@SuppressWarnings("nls")
public class StoreTrimAreaBackupRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aBackupName;

    private TrimAreaPartition aPartition;

    private byte[] aBackup;

    /**
     * All three values are stored as passed. The byte array is not copied, so changing it before
     * the send changes what is uploaded.
     */
    public StoreTrimAreaBackupRequest(String backupName, TrimAreaPartition partition, byte[] backup) {
        aBackupName = backupName;
        aPartition = partition;
        aBackup = backup;
    }

    public String getBackupName() {
        return aBackupName;
    }

    public TrimAreaPartition getPartition() {
        return aPartition;
    }

    public byte[] getBackup() {
        return aBackup;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
