/*
 * ServerClient.login turns the login package's AccountLockedException into this one, keeping the
 * original as cause and message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server locked the account.
 */
public class AccountLockedException extends AccountException {

    private static final long serialVersionUID = 1L;

    public AccountLockedException(final String message) {
        super(message);
    }

    public AccountLockedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
