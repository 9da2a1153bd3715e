/*
 * Adapts the two ServerConnection requests, server info and runtime config file, to
 * ServiceRequests2.send and returns the raw server response without further checks.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.RuntimeConfigFileTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServerInfoTask;

class RequestResponseAdapter implements ServerConnection {

    @SuppressWarnings("boxing")
    @Override
    public ServerResponse sendRequest(ServerInfoTask q) throws ServiceException {
        // Both overloads pass null as the second argument to send.
        return ServiceRequests2.send(q, null);
    }

    @SuppressWarnings({ "boxing", "cast" })
    @Override
    public ServerResponse sendRequest(RuntimeConfigFileTask q) throws ClientException,
            ServiceException {
        return ServiceRequests2.send(q, null);
    }

}
