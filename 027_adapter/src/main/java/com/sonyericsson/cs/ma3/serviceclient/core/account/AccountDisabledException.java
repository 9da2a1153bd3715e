/*
 * Marks a disabled account as its own AccountException subtype; both constructors only forward the
 * message and cause.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The account is disabled.
 */
public class AccountDisabledException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountDisabledException(final String message) {
        super(message);
    }

    public AccountDisabledException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
