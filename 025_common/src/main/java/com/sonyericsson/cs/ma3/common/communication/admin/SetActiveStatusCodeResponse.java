package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

public class SetActiveStatusCodeResponse extends ServerResponse {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private DataCode aCode;
    private DataServiceComposition[] aServicesThatReferenceCode;
    
    
    /**
     * Creates a response object with a updated DataCode reference.
     * 
     * @param pCodeReference The updated DataCode reference.
     */
    public SetActiveStatusCodeResponse(final DataCode pCodeReference) {
        aCode = pCodeReference;
    }
    
    
    /**
     * Creates a response object with DataServiceCompositions that are using this Code reference.
     * 
     * @param pServiceReferences The DataServiceCompositions that are using this Code reference.
     */
    public SetActiveStatusCodeResponse(final DataServiceComposition[] pServiceReferences) {
        aServicesThatReferenceCode = pServiceReferences;
    }
    
    
    /**
     * Gets the updated DataCode reference.
     * 
     * @return The updated DataCode reference.
     */
    public DataCode getCode() {
        return aCode;
    }
    
    
    /**
     * Gets the DataServiceCompositions that are using this Code reference.
     * 
     * @return The DataServiceCompositions that are using this DataCode.
     */
    public DataServiceComposition[] getServiceReferences() {
        return aServicesThatReferenceCode;
    }
    
}
