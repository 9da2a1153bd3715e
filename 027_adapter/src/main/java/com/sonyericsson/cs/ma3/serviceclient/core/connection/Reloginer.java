package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ServerSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.session.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ApplicationCloser;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.OnlineLogin;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;

/**
 * Holds what logging the session in again takes when the server ends it: the session's server
 * settings, and the core's closer for when it cannot.
 */
public class Reloginer {

    private final ServerSettings settings;

    private final ApplicationCloser closer;

    /**
     * @param settings the session's server settings
     * @param closer closes the application
     */
    public Reloginer(final ServerSettings settings, final ApplicationCloser closer) {
        this.settings = settings;
        this.closer = closer;
    }

    /** Has the transport log the session in again when the server answers that it ended (-106). */
    public void install() {
        ServiceRequests2.setListener(new OnlineLogin(SessionManager.getCurrent(), closer));
    }
}
