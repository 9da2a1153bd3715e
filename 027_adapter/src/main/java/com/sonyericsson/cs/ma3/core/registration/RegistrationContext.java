package com.sonyericsson.cs.ma3.core.registration;

/**
 * The authorization code (password) of a user's registration.
 */
public class RegistrationContext {

    private final String authCode;

    public RegistrationContext(final String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
