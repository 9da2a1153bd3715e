package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * A service on a phone could not be fetched or run.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
