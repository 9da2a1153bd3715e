package com.sonyericsson.cs.ma3.serviceclient.core.request.errors;

import com.sonyericsson.cs.ma3.api.service.ServiceException;

/**
 * The server could not be reached for a request.
 */
public class NoConnectionException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public NoConnectionException(final String message, final Throwable cause) {
        super(message, cause, -101);
    }
}
