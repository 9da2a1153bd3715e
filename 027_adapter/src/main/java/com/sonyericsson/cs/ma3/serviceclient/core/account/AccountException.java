package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The user's account could not be used or changed.
 */
public class AccountException extends Exception {

    private static final long serialVersionUID = 1L;

    public AccountException(final String message) {
        super(message);
    }

    public AccountException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
