package com.sonyericsson.cs.ma.service.exception;

/**
 * The service server refused or lost the login a script needs.
 */
public class ServiceLoginException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceLoginException(String message) {
        super(message);
    }

    public ServiceLoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
