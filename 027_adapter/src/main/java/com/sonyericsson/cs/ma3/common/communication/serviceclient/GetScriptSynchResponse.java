/*
 * Returns an array of DataScriptSynchResult, stored by the constructor and returned uncopied by
 * getSynchScripts.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

/**
 * The synch data of scripts.
 */
public class GetScriptSynchResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Null and empty arrays are accepted as given.
     */
    private DataScriptSynchResult[] aSynchScripts;

    public GetScriptSynchResponse(DataScriptSynchResult[] synchScripts) {
        aSynchScripts = synchScripts;
    }

    public DataScriptSynchResult[] getSynchScripts() {
        return aSynchScripts;
    }
}
