/*
 * Synchronizes scripts for a set of script domains, choosing between two request types.
 * createRequest inspects the domain array to pick GetScriptSynchRequest or
 * SelectedScriptSynchRequest. handleResponse accepts either response kind and stores its script
 * results in one shared field. getSynchResults reads that field after the inherited failure check.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.request.BaseServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

public class ScriptSynchTask extends BaseServiceRequest {

    private DataScriptDomainId[] domainIds;
    /**
     * Stays null when the single-argument constructor is used; in that case a selected request is
     * built with null identifiers.
     */
    private DataIdentifier[] identifiers;
    private DataScriptSynchResult[] synchResults;

    /**
     * @param domainIds
     *            script domains to synchronize
     */
    public ScriptSynchTask(DataScriptDomainId[] domainIds) {
        this.domainIds = domainIds;
    }

    /**
     * @param domainIds
     *            script domains to synchronize
     * @param identifiers
     *            identifiers of the scripts to synchronize
     */
    public ScriptSynchTask(DataScriptDomainId[] domainIds, DataIdentifier[] identifiers) {
        this.domainIds = domainIds;
        this.identifiers = identifiers;
    }

    /**
     * Only element 0 decides the branch, and a null or empty array takes the selected branch. For
     * the secure branch, the array object itself must have been created as
     * DataScriptDomainSecure[], because the cast applies to the array's type, not to its elements.
     */
    @Override
    public ClientRequest createRequest() {
        // Secure domains use the full synch request, all others the selected one
        if (domainIds != null && domainIds.length > 0 && domainIds[0] instanceof DataScriptDomainSecure) {
            return new GetScriptSynchRequest((DataScriptDomainSecure[]) domainIds);
        }
        else {
            return new SelectedScriptSynchRequest(domainIds, identifiers);
        }

    }

    @Override
    public String handleResponse(ServerResponse response) {
        // Both response types fill synchResults the same way, so a caller of getSynchResults need
        // not know which request was sent.
        if (response instanceof GetScriptSynchResponse) {
            synchResults = ((GetScriptSynchResponse) response).getSynchScripts();
            return null;
        }
        else if (response instanceof SelectedScriptSynchResponse) {
            synchResults = ((SelectedScriptSynchResponse) response).getSynchScripts();
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }

    }

    /**
     * throwIfFailed runs before the results are returned, so this getter may throw
     * ScriptSyncFailedException.
     */
    public DataScriptSynchResult[] getSynchResults() throws ScriptSyncFailedException {
        throwIfFailed();
        return synchResults;
    }
}
