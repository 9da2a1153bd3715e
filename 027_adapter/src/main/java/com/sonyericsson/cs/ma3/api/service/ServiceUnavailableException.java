package com.sonyericsson.cs.ma3.api.service;

/**
 * The server did not answer a service call.
 */
public class ServiceUnavailableException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceUnavailableException(final String message, final int errorCode) {
        super(message, errorCode);
    }
}
