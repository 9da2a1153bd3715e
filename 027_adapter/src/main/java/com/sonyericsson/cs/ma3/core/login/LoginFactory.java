package com.sonyericsson.cs.ma3.core.login;

import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.core.service.SessionContext;

/**
 * Creates the logins of a session.
 */
public interface LoginFactory {

    ServerAliasLoginContext getServerAliasLogin(SessionContext parameters);

    ServerLoginContext getServerLogin(SessionContext parameters);

    /** Returns the user name kept by an earlier version of the application, if any. */
    String getLegacyStoredUser();

    /** Asks the server for the automatic-login password of the user; null if there is none. */
    RegistrationContext getAutoLoginPassword(String user);

    ServerGuestLoginContext getServerGuestLoginContext(SessionContext parameters);

    LocalLoginContext getLocalLoginContext(SessionContext parameters);
}
