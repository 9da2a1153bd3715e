package com.sonyericsson.cs.ma3.core.service;

/**
 * The server rejected the user name or authorization code.
 */
public class CredentialsRejectedException extends AdapterException {

    private static final long serialVersionUID = 1L;

    public CredentialsRejectedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
