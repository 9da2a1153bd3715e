/*
 * Checked exception carrying only a message; it adds no fields or behaviour beyond Exception.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class RegistrationException extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 2415582681374275174L;

    public RegistrationException(String message) {
        super(message);
    }

}
