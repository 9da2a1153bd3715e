/*
 * Sends service call operations to the server through ServiceRequests2 and lets each operation
 * interpret its own response. Each method returns the error codes that the operations produce; a
 * null or empty result means no errors were reported.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;

import java.util.ArrayList;

/* default */class ScriptResponseProcessor implements ResponseChecker {

    @Override
    public String[] checkResponses(ServiceCallOperation[] request) throws ServiceException {
        // Responses are read by index, so the i-th response is assumed to belong to the i-th
        // request.
        ServerResponse[] serverResponse = ServiceRequests2.sendAllChecked(request, null);
        ArrayList<String> errorCodes = new ArrayList<String>();
        for (int i = 0; i < serverResponse.length; i++) {
            String errorCode = request[i].handleResponse(serverResponse[i]);
            if (errorCode != null) {
                errorCodes.add(errorCode);
            }
        }

        // Successful requests add nothing, so the array length equals the number of failed
        // requests, not the number sent.
        String[] tmpCodes = new String[errorCodes.size()];
        errorCodes.toArray(tmpCodes);

        return tmpCodes;
    }

    @Override
    public String checkResponse(ServiceCallOperation request) throws ServiceException {
        // Returns the operation's own error string, or null when it accepts the response.
        ServerResponse serverResponse = ServiceRequests2.sendChecked(request);
        return request.handleResponse(serverResponse);
    }

}
