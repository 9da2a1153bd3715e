/*
 * Sends server-info and runtime-config tasks to the synch URL that the settings build for the
 * serializer, through ServiceRequests2.sendToUrl. Both public overloads share one private send
 * that retries on any ServiceException, and the three fields are set once by the constructor.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.RuntimeConfigFileTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServerInfoTask;

import java.net.URL;

/**
 * The cached server connection: sends each task to the synch address the settings build for the
 * serializer, and sends it again when the server can't be reached, up to the retry limit.
 */
class ServiceHost implements ServerConnection {

    private final ServiceUrlBuilder settings;

    private final Objectifier serializer;

    private final int retryLimit;

    ServiceHost(final ServiceUrlBuilder settings, final Objectifier serializer, final int retryLimit) {
        this.settings = settings;
        this.serializer = serializer;
        this.retryLimit = retryLimit;
    }

    @Override
    public ServerResponse sendRequest(final RuntimeConfigFileTask task) throws ClientException,
            ServiceException {
        return send(task);
    }

    @Override
    public ServerResponse sendRequest(final ServerInfoTask task) throws ServiceException {
        return send(task);
    }

    private ServerResponse send(final ServiceRequest task) throws ServiceException {
        // The URL is built once, before the loop, so a malformed one fails at once with -113 and
        // is never retried, and every attempt uses the same address.
        final URL url = HttpServiceClient.syncUrl(settings, serializer);
        ServiceException failure = null;
        // Attempts run from 0 to retryLimit inclusive: a limit of 2 gives three tries, a limit of
        // 0 gives one.
        for (int attempt = 0; attempt <= retryLimit; attempt++) {
            try {
                return ServiceRequests2.sendToUrl(url, task.toClientRequest());
            } catch (ServiceException e) {
                failure = e;
            }
        }
        // Only the last attempt's failure is rethrown; earlier ones are dropped.
        throw failure;
    }
}
