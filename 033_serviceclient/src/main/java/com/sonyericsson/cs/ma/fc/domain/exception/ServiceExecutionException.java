package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * The service chosen for a device unit could not be run, or not now.
 */
public class ServiceExecutionException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceExecutionException(String message) {
        super(message);
    }

    public ServiceExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
