/*
 * Marks an expired account as a distinct AccountException subtype, which ServerClient.login
 * declares; constructors only forward message and cause.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The account has expired.
 */
public class AccountExpiredException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountExpiredException(final String message) {
        super(message);
    }

    public AccountExpiredException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
