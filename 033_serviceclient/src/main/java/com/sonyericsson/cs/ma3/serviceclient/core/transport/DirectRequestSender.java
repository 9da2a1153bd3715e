/*
 * Sends a service call operation straight to the server through ServiceRequests2.sendChecked and
 * returns the response, as one of the two senders ServerRequestSenderFactory can choose.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

class DirectRequestSender implements ServerRequestSender {

    @SuppressWarnings("boxing")
    @Override
    public ServerResponse send(ServiceCallOperation request) throws ClientException, ServiceException {
        // Client and service exceptions from the checked send reach the caller unchanged.
        return ServiceRequests2.sendChecked(request);
    }

}
