/*
 * Requests a stored backup by name and partition: createRequest sends those two values, and
 * parseResponse keeps the backup bytes from a matching response for getBackup.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.RetrieveTrimAreaBackupRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.RetrieveTrimAreaBackupResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

public class RetrieveTrimAreaBackupRequest2 extends BaseServiceRequest {
    
    private String backupName;
    
    private TrimAreaPartition partition;
    
    private byte[] backupData;
    
    public RetrieveTrimAreaBackupRequest2(String backupName, TrimAreaPartition partition) {
        super();
        
        this.backupName = backupName;
        this.partition = partition;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation
     * #createRequest()
     */
    @Override
    public ClientRequest createRequest() {
        return new RetrieveTrimAreaBackupRequest(backupName, partition);
    }
    
    @Override
    public String parseResponse(ServerResponse response) {
        // Success returns null. Any other response goes to handleErrorResponse and leaves
        // backupData as it was, which is null if no response has been accepted yet.
        if (response instanceof RetrieveTrimAreaBackupResponse) {
            backupData = ((RetrieveTrimAreaBackupResponse)response).getBackup();
        } else {
            return handleErrorResponse(response);
        }
        
        return null;
    }
    
    /**
     * Returns the stored array itself, so changes the caller makes to it are seen by later calls.
     */
    public byte[] getBackup() {
        return backupData;
    }
}
