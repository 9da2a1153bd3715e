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
        return ServiceRequests2.sendToUrl(syncUrl(settings, objectifier), sr.toClientRequest());
    }

    /** @return the synch URL the settings build for the objectifier (a malformed one fails with -113) */
    static URL syncUrl(ServiceUrlBuilder settings, Objectifier objectifier) throws ServiceException {
        try {
            return new URL(settings.buildSyncUrl(objectifier));
        } catch (MalformedURLException e) {
            throw new ServiceException(e.getMessage(), -113);
        }
    }

    @Override
    public ServerResponse sendChecked(ServiceRequest sr) throws ServiceException {
        return send(sr);
    }
}
