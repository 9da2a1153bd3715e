/*
 * Requests the tess service compositions for one script domain, given as two long values.
 * createRequest builds a one-element DataScriptDomainId array from those values, and
 * handleResponse stores the composition results from a SelectedTessServiceResponse.
 * getSelectedTessService returns those results after the inherited failure check.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.request.BaseServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;

public class TessServiceTask extends BaseServiceRequest {

    private final long domainId;
    private final long serviceId;
    private DataServiceCompositionResult[] tessServices;

    /**
     * @param domainId
     *            first value of the requested DataScriptDomainId
     * @param serviceId
     *            second value of the requested DataScriptDomainId
     */
    public TessServiceTask(long domainId, long serviceId) {
        this.domainId = domainId;
        this.serviceId = serviceId;
    }

    @Override
    public ClientRequest createRequest() {
        // A fresh one-element array is built on each call, so calling createRequest twice sends
        // equal but separate domain id objects.
        return new SelectedTessServiceRequest(new DataScriptDomainId[] {
                new DataScriptDomainId(domainId, serviceId) });
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SelectedTessServiceResponse) {
            tessServices = ((SelectedTessServiceResponse) response).getSelectedTessService();
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * May throw ScriptSyncFailedException through throwIfFailed; otherwise returns the stored
     * array, which is null until a matching response has been handled.
     */
    public DataServiceCompositionResult[] getSelectedTessService() throws ScriptSyncFailedException {
        throwIfFailed();
        return tessServices;
    }
}
