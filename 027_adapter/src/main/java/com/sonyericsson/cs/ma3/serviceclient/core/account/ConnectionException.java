package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server could not be reached to log in.
 */
public class ConnectionException extends AccountException {

    private static final long serialVersionUID = 1L;

    public ConnectionException(final String message) {
        super(message);
    }

    public ConnectionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
