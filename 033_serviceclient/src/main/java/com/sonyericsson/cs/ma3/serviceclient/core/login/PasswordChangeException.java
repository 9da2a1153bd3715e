/*
 * Checked exception carrying only a message; it adds no fields or behaviour beyond Exception.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class PasswordChangeException extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 5032483196544653024L;

    public PasswordChangeException(String message) {
        super(message);
    }

}
