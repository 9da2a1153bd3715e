package com.sonyericsson.cs.ma3.core.auth;

/**
 * The user's password could not be set or checked.
 */
public class AuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
