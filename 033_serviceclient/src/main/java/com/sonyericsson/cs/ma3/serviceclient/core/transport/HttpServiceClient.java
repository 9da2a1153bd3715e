package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The service client that posts its calls to the synch URL the preferences give for the chosen
 * objectifier, as {@link ServiceHost} does.
 */
class HttpServiceClient extends DefaultServiceClient {

    private final ServiceUrlBuilder settings;

    private final Objectifier objectifier;

    HttpServiceClient(ServiceUrlBuilder settings, Objectifier objectifier) {
        this.settings = settings;
        this.objectifier = objectifier;
    }

    @Override
    public ServerResponse send(ServiceRequest sr) throws ServiceException {
        final URL url;
        try {
            url = new URL(settings.buildSyncUrl(objectifier));
        } catch (MalformedURLException e) {
            throw new ServiceException(e.getMessage(), -113);
        }
        return ServiceRequests2.sendToUrl(url, sr.toClientRequest());
    }

    @Override
    public ServerResponse sendChecked(ServiceRequest sr) throws ServiceException {
        return send(sr);
    }
}
