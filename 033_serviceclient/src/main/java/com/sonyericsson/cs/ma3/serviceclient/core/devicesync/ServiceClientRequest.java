package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.PingTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.RequestSender2;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.StatusCheck;

/**
 * The status check of the diagnostic client, which posts its calls without reading the server's
 * answers (as {@link RequestSender2} does): it is ready when a ping can be posted.
 */
public class ServiceClientRequest implements StatusCheck {

    @Override
    public boolean isReady() throws ServiceException {
        RequestSender2.send(new PingTask().createRequest());
        return true;
    }
}
