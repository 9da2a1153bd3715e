package com.sonyericsson.cs.ma.common.exception;

/**
 * A service could not be run: it is missing, malformed or threw.
 */
public class ServiceException extends ServiceFailedException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
