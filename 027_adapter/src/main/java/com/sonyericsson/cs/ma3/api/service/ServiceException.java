package com.sonyericsson.cs.ma3.api.service;

/**
 * A server call failed: the network, the server or its answer. Carries the error code of the
 * failure (the server's codes, or the client's own such as -101, -104, -113).
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ServiceException() {
        this(null, 0);
    }

    public ServiceException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
