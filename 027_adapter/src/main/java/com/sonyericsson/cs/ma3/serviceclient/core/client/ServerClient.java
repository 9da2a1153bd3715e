package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.ma.common.exception.StatusException;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountDisabledException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountExpiredException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountLockedException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.WrongPasswordException;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.Credentials;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.SessionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.config.login.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordChangeException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.RegistrationException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.ServiceException2;
import com.sonyericsson.cs.ma3.serviceclient.core.login.UnknownException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceStatusException;

import java.security.NoSuchAlgorithmException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The client's login to the server as the login contexts use it, over the service client's
 * session handler: credentials for a token, log in, set up and renew the session.
 */
public class ServerClient {

    private final SessionHandler handler;

    private volatile boolean initialized;

    private volatile boolean verified;

    /** @param handler the service client's session handler */
    public ServerClient(final SessionHandler handler) {
        this.handler = handler;
    }

    /**
     * @param token the token the credentials are kept under
     * @return the credentials
     * @throws ServiceStatusException if they cannot be had
     */
    public Credentials requestCredentials(final String token) throws ServiceStatusException {
        return handler.loadCredentials(token);
    }

    /**
     * Logs in.
     *
     * @throws WrongPasswordException if the password is wrong
     * @throws AccountLockedException if the account is locked
     * @throws ConnectionException if the server cannot be reached
     * @throws ProtocolException if the server answers otherwise
     */
    public void login(final String username, final String authCode) throws WrongPasswordException,
            AccountLockedException, AccountDisabledException, AccountExpiredException, ConnectionException,
            ProtocolException {
        try {
            handler.login(username, authCode);
        } catch (final PasswordException e) {
            throw new WrongPasswordException(e.getMessage(), e);
        } catch (final com.sonyericsson.cs.ma3.serviceclient.core.login.AccountLockedException e) {
            throw new AccountLockedException(e.getMessage(), e);
        } catch (final ClientException | ScriptSyncFailedException e) {
            throw new ConnectionException(e.getMessage(), e);
        } catch (final ServiceException2 | UnknownException | RegistrationException | PasswordChangeException e) {
            throw new ProtocolException(e.getMessage(), e);
        }
    }

    /** @return whether the session was set up */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets the session up.
     *
     * @throws StatusException if it cannot be set up
     */
    public void initialize() throws StatusException {
        try {
            handler.init();
            initialized = true;
        } catch (final NoSuchAlgorithmException | ScriptSyncFailedException e) {
            throw new StatusException(new Status(IStatus.ERROR, ServerClient.class.getName(), e.getMessage(), e),
                    e.getMessage());
        }
    }

    /** @param isVerified whether the user's password was verified against the one kept */
    public void setVerified(final boolean isVerified) {
        this.verified = isVerified;
    }

    /** @return whether the user's password was verified */
    public boolean isVerified() {
        return verified;
    }

    /**
     * Renews the session's authentication with the server.
     *
     * @throws ServiceException if the server refuses
     */
    public void authenticate() throws NoSuchAlgorithmException, ServiceException {
        try {
            handler.refresh();
        } catch (final LoginException e) {
            throw new ServiceException(e.getMessage(), e, 0);
        }
    }
}
