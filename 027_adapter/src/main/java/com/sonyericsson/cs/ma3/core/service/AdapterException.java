package com.sonyericsson.cs.ma3.core.service;

/**
 * A login or a request the core carried out for the application failed.
 */
public class AdapterException extends Exception {

    private static final long serialVersionUID = 1L;

    public AdapterException() {
        super();
    }

    public AdapterException(final String message) {
        super(message);
    }

    public AdapterException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
