/*
 * ServerClient.login throws this when the session handler raises PasswordException, keeping that
 * exception as cause and its message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server did not accept the password.
 */
public class WrongPasswordException extends AccountException {

    private static final long serialVersionUID = 1L;

    public WrongPasswordException(final String message) {
        super(message);
    }

    public WrongPasswordException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
