package com.sonyericsson.cs.ma3.serviceclient.core.account;

import com.sonyericsson.cs.ma3.serviceclient.core.client.ServerClient;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SessionSettings;

/**
 * Keeps the account the session logged in with. A stored account is replaced only when asked to.
 */
public class AccountStore {

    /** The session value the account is kept under. */
    static final String ACCOUNT = AccountStore.class.getName();

    private final ServerClient client;

    public AccountStore(final ServerClient client) {
        this.client = client;
    }

    /**
     * @param username the user logged in
     * @param force whether to replace an account stored before
     */
    public void save(final String username, final boolean force) {
        final SessionSettings settings = SessionSettings.getInstance();
        if (force || settings.getValue(ACCOUNT) == null) {
            settings.putValue(ACCOUNT, username);
        }
    }

    /** Forgets the account, and that the client verified it. */
    public void clear() {
        SessionSettings.getInstance().removeValue(ACCOUNT);
        client.setVerified(false);
    }
}
