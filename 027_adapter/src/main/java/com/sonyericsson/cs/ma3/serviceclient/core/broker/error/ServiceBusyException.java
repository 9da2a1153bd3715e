package com.sonyericsson.cs.ma3.serviceclient.core.broker.error;

import com.sonyericsson.cs.ma3.api.service.ServiceException;

/**
 * The server was too busy to take a service call.
 */
public class ServiceBusyException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceBusyException(final String message, final int errorCode) {
        super(message, errorCode);
    }
}
