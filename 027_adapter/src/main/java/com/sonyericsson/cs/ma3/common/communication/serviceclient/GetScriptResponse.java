/*
 * Returns the scripts as an array of DataScript; the constructor stores it and
 * getServiceClientScripts hands back that same array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

/**
 * Scripts.
 */
public class GetScriptResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Null or empty arrays pass through unchecked.
     */
    private DataScript[] aServiceClientScripts;

    public GetScriptResponse(DataScript[] serviceClientScripts) {
        aServiceClientScripts = serviceClientScripts;
    }

    public DataScript[] getServiceClientScripts() {
        return aServiceClientScripts;
    }
}
