package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.login.ServerLoginContext;
import com.sonyericsson.cs.ma3.core.model.Username;
import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;

/**
 * Carries out a login with user name and authorization code; force takes over a login held
 * elsewhere.
 */
public interface ForceFlagAdapter extends Adapter, ServerLoginContext {

    void sendWithFlag(Username username, RegistrationContext authCode, boolean force) throws AdapterException;
}
