/*
 * Asks for a stored trim area backup, chosen by a backup name and a TrimAreaPartition. It mirrors
 * the name and partition fields of StoreTrimAreaBackupRequest, but sends no backup bytes.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

/**
 * Asks for a stored trim area backup.
 */
@SuppressWarnings("nls")
public class RetrieveTrimAreaBackupRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aBackupName;

    private TrimAreaPartition aPartition;

    /**
     * Neither argument is checked, so a null name or partition goes out as it is.
     */
    public RetrieveTrimAreaBackupRequest(String backupName, TrimAreaPartition partition) {
        aBackupName = backupName;
        aPartition = partition;
    }

    public String getBackupName() {
        return aBackupName;
    }

    public TrimAreaPartition getPartition() {
        return aPartition;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
