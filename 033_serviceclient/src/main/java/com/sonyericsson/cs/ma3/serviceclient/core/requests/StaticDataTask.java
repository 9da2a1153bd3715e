/*
 * Requests static data using a caller-supplied integer flag value and wraps the user types and
 * countries from the reply into a StaticData model. handleResponse builds that model only for a
 * GetStaticDataResponse and passes other replies to the inherited handler. getStaticData returns
 * null until a matching reply has been handled.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataResponse;
import com.sonyericsson.cs.ma3.serviceclient.model.StaticData;

/**
 * Task class for the static data use case
 */
public class StaticDataTask extends ServiceRequest {

    private final int requestFlags;
    private StaticData staticData;

    /**
     * @param requestFlags
     *            value sent with the static data request
     */
    public StaticDataTask(int requestFlags) {
        this.requestFlags = requestFlags;
    }

    @Override
    public ClientRequest createRequest() {
        // The flags are passed through unchanged.
        return new GetStaticDataRequest(requestFlags);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetStaticDataResponse) {
            GetStaticDataResponse r = (GetStaticDataResponse) response;
            // A new StaticData is created on each matching response, replacing any earlier one.
            staticData = new StaticData(r.getUserTypes(), r
                    .getCountries());
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * @return the static data retrieved from the server
     */
    public StaticData getStaticData() {
        return staticData;
    }
}
