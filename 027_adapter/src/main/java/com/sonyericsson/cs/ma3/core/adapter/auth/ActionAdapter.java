package com.sonyericsson.cs.ma3.core.adapter.auth;

import com.sonyericsson.cs.ma3.core.login.LoginParameter;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.service.Command;
import com.sonyericsson.cs.ma3.core.service.CommandAdapter;
import com.sonyericsson.cs.ma3.core.service.SessionContext;

/**
 * Forwarding commands to session handler.
 *
 */
public class ActionAdapter extends BaseAdapter implements CommandAdapter {

    private final SessionContext session;

    /**
     * Constructs the action adapter.
     *
     */
    public ActionAdapter(final SessionContext session) {
        this.session = session != null ? session : new SessionContext();
    }

    @Override
    public void addParameter(final LoginParameter parameter) {
        session.addParameter(parameter);
    }

    @Override
    public void submit(final Command command) throws AdapterException {
        sessionHandler.cacheParams(session);
        sessionHandler.fetch(command.getToken());
        setReady(true);
    }

}
