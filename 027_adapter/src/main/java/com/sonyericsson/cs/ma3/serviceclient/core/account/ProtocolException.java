package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server answered the login in a way the client does not understand.
 */
public class ProtocolException extends AccountException {

    private static final long serialVersionUID = 1L;

    public ProtocolException(final String message) {
        super(message);
    }

    public ProtocolException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
