/*
 * Base for the coded exceptions in this package: it stores an int error code beside the message
 * and optional cause, and getErrorCode returns it.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class ErrorCodeException extends Exception {
    private int errorCode;
    private static final long serialVersionUID = 1L;

    public ErrorCodeException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * The error code stays 0 and the message null here.
     */
    public ErrorCodeException() {
    }

    public int getErrorCode() {
        return this.errorCode;
    }

}
