/*
 * Sends backup bytes under a name and partition. The constructor holds the three inputs,
 * createRequest passes them on, and parseResponse records whether the server confirmed storing
 * them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreTrimAreaBackupRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreTrimAreaBackupResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

public class StoreTrimAreaBackupRequest2 extends BaseServiceRequest {
    
    private String backupName;
    
    private TrimAreaPartition partition;
    
    private byte[] backupData;
    
    private boolean stored;
    
    public StoreTrimAreaBackupRequest2(String backupName, TrimAreaPartition partition, byte[] backupData) {
        super();
        
        this.backupName = backupName;
        this.partition = partition;
        // The array is held as passed, without a copy, so edits the caller makes before
        // createRequest are seen there.
        this.backupData = backupData;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation#createRequest
     * ()
     */
    @Override
    public ClientRequest createRequest() {
        return new StoreTrimAreaBackupRequest(backupName, partition, backupData);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation
     * #parseResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
     */
    @Override
    public String parseResponse(ServerResponse response) {
        if (response instanceof StoreTrimAreaBackupResponse) {
            // Success returns null; a different response type goes to handleErrorResponse and
            // leaves stored as it was.
            stored = ((StoreTrimAreaBackupResponse)response).isStored();
        } else {
            return handleErrorResponse(response);
        }
        
        return null;
    }
    
    /**
     * This stays false until a matching response reports the backup stored, so a failed or
     * unparsed call reads as not stored.
     */
    public boolean isStored() {
        return stored;
    }
}
