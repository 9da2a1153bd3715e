package com.sonyericsson.cs.ma3.core.adapter.auth;

import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.core.model.Username;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.service.ForceFlagAdapter;
import com.sonyericsson.cs.ma3.core.service.SessionContext;

/**
 * Adapter that sends a force flag with the authorization code.
 *
 */

public class OverrideAdapter extends BaseAdapter implements ForceFlagAdapter {
    private final SessionContext session;

    public static boolean enabled = false;

    public OverrideAdapter(final SessionContext session) {
        this.session = session;
    }

    @Override
    public void sendWithFlag(final Username username, final RegistrationContext authCode,
        final boolean force) throws AdapterException {
        sessionHandler.cacheParams(session);
        sessionHandler.deliver(username.getValue(), authCode.getAuthCode(), force);
        setReady(true);
    }
}
