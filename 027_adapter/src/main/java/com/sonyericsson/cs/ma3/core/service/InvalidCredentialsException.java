package com.sonyericsson.cs.ma3.core.service;

/**
 * The user name or authorization code cannot be checked.
 */
public class InvalidCredentialsException extends AdapterException {

    private static final long serialVersionUID = 1L;

    public InvalidCredentialsException(final String message) {
        super(message);
    }
}
