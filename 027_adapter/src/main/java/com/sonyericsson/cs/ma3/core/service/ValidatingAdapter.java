package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.login.LocalLoginContext;
import com.sonyericsson.cs.ma3.core.model.Username;
import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;

/**
 * Checks a user name and authorization code against the last login.
 */
public interface ValidatingAdapter extends Adapter, LocalLoginContext {

    void sendRequest(Username username, RegistrationContext authCode)
            throws InvalidCredentialsException, TooManyAttemptsException, AdapterException;
}
