/*
 * Wraps the single DataServiceComposition that the server returns for a GetTessServiceRequest. The
 * constructor sets it and getService returns it, holding whatever reference was passed in, null
 * included.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

/**
 * A TESS service composition.
 */
public class GetTessServiceResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService;

    public GetTessServiceResponse(DataServiceComposition service) {
        aService = service;
    }

    public DataServiceComposition getService() {
        return aService;
    }
}
