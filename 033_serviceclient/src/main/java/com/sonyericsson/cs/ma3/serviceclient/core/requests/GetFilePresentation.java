package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationForTESSRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

import java.util.Hashtable;

/**
 * Get file presentations.
 */
public class GetFilePresentation extends ServiceCallOperation {

    private Hashtable<DataScriptDomainSecure, DataFilePresentation[]> presentations;
    private final DataScriptDomainSecure[] domains;
    private final boolean tessMode;

    /**
     * Get File Presentations for the given domains.
     * 
     * @param tessMode
     *            - true to send the TESS variant of the request.
     * @param domains
     *            the domains.
     */
    public GetFilePresentation(final boolean tessMode, final DataScriptDomainSecure[] domains) {
        this.tessMode = tessMode;
        this.domains = domains;
    }

    /**
     * Build request
     * 
     * @return request to build
     */
    @Override
    public ClientRequest buildRequest() {
        if (tessMode) {
            return new GetFilePresentationForTESSRequest(domains);
        } else {
            return new GetFilePresentationRequest(domains);
        }
    }

    /**
     * Handles a specific response
     * 
     * @param response
     *            the response to handle
     * @return error message if any
     */
    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof GetFilePresentationResponse) {
            /* get response data */
            final DataFilePresentation[][] presentations = ((GetFilePresentationResponse) response)
                    .getFilePresentations();

            /* create the presentations table */
            this.presentations = new Hashtable<DataScriptDomainSecure, DataFilePresentation[]>();

            for (int curRetIdx = 0; curRetIdx < presentations.length; curRetIdx++) {
                this.presentations.put(domains[curRetIdx], presentations[curRetIdx]);
            }
        } else {
            error = super.handleUnexpectedResponse(response);
        }

        return error;
    }

    /**
     * Get retrieved presentations.
     * 
     * @return the presentations or null if none
     * @throws ScriptSyncFailedException
     *             if any error occurs
     */
    public Hashtable<DataScriptDomainSecure, DataFilePresentation[]> getPresentations()
            throws ScriptSyncFailedException {
        checkError();
        return this.presentations;
    }

}
