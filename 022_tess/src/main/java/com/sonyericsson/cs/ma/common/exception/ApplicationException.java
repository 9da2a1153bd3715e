package com.sonyericsson.cs.ma.common.exception;

/**
 * A failure of the application itself.
 */
public class ApplicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
