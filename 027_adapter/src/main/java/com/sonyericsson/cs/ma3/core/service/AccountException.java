package com.sonyericsson.cs.ma3.core.service;

/**
 * The user's account cannot log in (locked, disabled or expired).
 */
public class AccountException extends AdapterException {

    private static final long serialVersionUID = 1L;

    public AccountException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
