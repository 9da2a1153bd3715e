/*
 * Base type of service failures. ServiceException extends it, so catching this type also catches
 * services that were missing, malformed or threw.
 */
package com.sonyericsson.cs.ma.common.exception;

/**
 * A service did not complete.
 */
public class ServiceFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceFailedException(String message) {
        super(message);
    }

    public ServiceFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
