package com.sonyericsson.cs.ma3.client.error;

import com.sonyericsson.cs.ma3.api.service.ServiceException;

/**
 * A server call made for the client failed, or its answer reported an error.
 */
public class ServiceClientException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceClientException(String message, int errorCode) {
        super(message, errorCode);
    }
}
