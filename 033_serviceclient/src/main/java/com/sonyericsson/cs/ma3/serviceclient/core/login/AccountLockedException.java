/*
 * Checked exception that AuthHandlerImpl.login throws when session initialisation fails with error
 * code -104.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class AccountLockedException extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -6703250873465602037L;

    public AccountLockedException(String message) {
        super(message);
    }

}
