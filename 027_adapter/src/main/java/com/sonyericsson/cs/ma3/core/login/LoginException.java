/*
 * A login failure that keeps the message and the cause of the failing step for the caller to
 * report.
 */
package com.sonyericsson.cs.ma3.core.login;

import com.sonyericsson.cs.ma.common.exception.ApplicationException;

/**
 * The login failed.
 */
public class LoginException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public LoginException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
