package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class AuthenticationException extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 6226653766300828019L;

    public AuthenticationException(String message) {
        super(message);
    }

}
