package com.sonyericsson.cs.ma3.core.adapter.auth;

import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.core.model.Username;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.service.InvalidCredentialsException;
import com.sonyericsson.cs.ma3.core.service.SessionContext;
import com.sonyericsson.cs.ma3.core.service.TooManyAttemptsException;
import com.sonyericsson.cs.ma3.core.service.ValidatingAdapter;

/**
 * Adapter that validates a username and authorization code.
 */

public class SyncAdapter extends BaseAdapter implements ValidatingAdapter {

    private final SessionContext session;

    public SyncAdapter(final SessionContext session) {
        this.session = session;
    }

    @Override
    public void sendRequest(final Username username, final RegistrationContext authCode)
        throws InvalidCredentialsException, TooManyAttemptsException, AdapterException {
        sessionHandler.cacheParams(session);
        sessionHandler.validate(username.getValue(), authCode.getAuthCode());
        setReady(true);
    }
}
