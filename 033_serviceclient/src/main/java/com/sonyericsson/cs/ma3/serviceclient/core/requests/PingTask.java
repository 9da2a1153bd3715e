/*
 * Sends a ping with an empty byte payload and accepts any PingResponse without reading its
 * content; any other response type goes to the inherited unexpected-response handler.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Task class for the Ping use case
 */
public class PingTask extends ServiceRequest {
    public PingTask() {
    }

    @Override
    public ClientRequest createRequest() {
        // A zero-length array, not null, is passed as the payload.
        return new PingRequest(new byte[0]);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof PingResponse) {
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

}
