package com.sonyericsson.cs.ma3.core.adapter.auth;

import static com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes.*;

import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.text.Converter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.base.errors.UnexpectedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.security.PasswordEncoder;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.service.AccountException;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.service.CredentialsRejectedException;
import com.sonyericsson.cs.ma3.core.service.InvalidCredentialsException;
import com.sonyericsson.cs.ma3.core.service.SessionContext;
import com.sonyericsson.cs.ma3.core.service.TooManyAttemptsException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountDisabledException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountExpiredException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountLockedException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountStore;
import com.sonyericsson.cs.ma3.serviceclient.core.account.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.WrongPasswordException;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.Credentials;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServerClient;
import com.sonyericsson.cs.ma.common.exception.StatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceStatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SessionSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.util.InputValidator;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Performs logins and credential checks through the server client.
 */
class SessionHandler {

    private static Logger logger;

    static {
        logger = LoggerFactory.getLogger();
    }

    private static int retryCount;
    private final ServerClient client;
    private final AccountStore store;

    SessionHandler(final ServerClient client) {
        this.client = client;
        store = new AccountStore(this.client);
    }

    void fetch(final String token) throws AdapterException {
        final boolean lastOverrideState = OverrideAdapter.enabled;
        logger.debug(strings[1]);
        try {
            final Credentials response = client.requestCredentials(token);
            deliver(response.user, new String(response.password), false);
        } catch (final ServiceStatusException ex) {
            logger.warn(ex.getMessage());
            throw new AdapterException(ex.getMessage(), ex.getCause());
        }
        if (lastOverrideState) {
            ErrorCodes.counter++;
        }
    }

    /**
     * Logs in with the given username and authorization code and stores the result.
     * If the password is rejected, the client is initialized and authenticated again.
     *
     * @throws AdapterException if the login fails
     */
    void deliver(final String username, final String authCode, final boolean force)
            throws AdapterException {
        logger.debug(strings[8] + username);
        final SessionSettings props = SessionSettings.getInstance();
        props.setUsername(username);
        props.setAuthCode(authCode);

        try {
            client.login(username, authCode);

            verifyAndStore(true, authCode, client);

            store.save(username, force);

        } catch (final ProtocolException e) {
            logger.warn(e.getMessage());
            throw new AdapterException(e.getMessage(), e.getCause());
        } catch (final AccountLockedException e) {
            store.clear();
            logger.error(EC_B5_011, strings[12], e);
            throw new AccountException(e.getMessage(), e.getCause());
        } catch (final AccountDisabledException e) {
            store.clear();
            logger.reportError(EC_B5_012, strings[11] + e);
            throw new AccountException(e.getMessage(), e.getCause());
        } catch (final AccountExpiredException e) {
            store.clear();
            logger.reportError(EC_B5_013, strings[10] + e);
            throw new AccountException(e.getMessage(), e.getCause());
        } catch (final WrongPasswordException e) {
            logger.error(EC_B5_010, strings[7], e);
            boolean isAuthenticated;
            try {
                isAuthenticated = reinitialize();
            } catch (final Exception exception) {
                logger.error(EC_B5_01E, strings[9], exception);
                throw new UnexpectedException(exception.getMessage(), exception);
            }
            if (isAuthenticated) {
                throw new CredentialsRejectedException(e.getMessage(), e.getCause());
            }

        } catch (final Exception ex) {
            logger.error(EC_B5_012, strings[9], ex);
            throw new UnexpectedException(ex.getMessage(), ex);
        }
    }

    /**
     * Validates an authorization code against the hash of the last one used.
     *
     * @throws InvalidCredentialsException if the username is invalid or the client is not initialized
     * @throws TooManyAttemptsException when the attempt limit is met
     * @throws AdapterException if the authorization code does not match
     */
    void validate(final String username, final String authCode)
            throws InvalidCredentialsException,
            TooManyAttemptsException,
            AdapterException {
        SessionSettings.getInstance().setUsername(username);
        SessionSettings.getInstance().setAuthCode(authCode);

        if (InputValidator.isValidUsername(username)) {
            if (++retryCount >= 5) {
                logger.reportError(EC_B5_03C, strings[2]);
                store.clear();
                throw new TooManyAttemptsException();
            }
            if (checkHash(authCode)) {
                retryCount = 0;
                if (!client.isInitialized()) {
                    logger.reportWarning(EC_B5_03A, strings[4]);
                    throw new InvalidCredentialsException(strings[6]);
                }
            } else {
                logger.reportError(EC_B5_03B, strings[5]);
                throw new AdapterException(strings[5]);
            }

        } else {
            throw new InvalidCredentialsException(strings[3]);
        }

    }

    private void verifyAndStore(final boolean password, final String authCode,
            final ServerClient client)
        throws StatusException {
        try {
            if (checkHash(authCode)) {
                client.setVerified(password);
                if (!OverrideAdapter.enabled) {
                    return;
                }
            }
            client.initialize();

            final String hash = Converter.toText(
                    PasswordEncoder.encode(
                            Converter.toBytes(authCode, -1, Encodings.DEFAULT, false)));
            SessionSettings.getInstance().putValue(strings[13], hash);
        } catch (final StatusException ex) {
            logger.error(EC_B5_00C, ex.getMessage(), ex);
            throw ex;
        } catch (final Exception ex) {
            logger.error(EC_B5_00D, ex.getMessage(), ex);
            final Status s = new Status(IStatus.ERROR, strings[15], strings[14], ex);
            final StatusException e = new StatusException(s, EC_B5_00E);
            throw e;
        }
    }

    private static boolean checkHash(final String apw) {
        try {
            final String savedHash = SessionSettings.getInstance().getValue(strings[13]);
            final String apwHash = Converter.toText(
                    PasswordEncoder.encode(
                            Converter.toBytes(apw, -1, Encodings.DEFAULT, false)));

            return apwHash.equals(savedHash);
        } catch (final Exception ex) {
            logger.error(EC_B5_00A, ex.getMessage(), ex);
            return false;
        }
    }

    private boolean reinitialize() throws
            ConnectionException,
            ProtocolException, CredentialsRejectedException {

        ensureConnected();

        authenticate();

        return true;
    }

    private void ensureConnected() throws ConnectionException {
        if (!client.isInitialized()) {
            try {
                client.initialize();
            } catch (final StatusException ex) {
                logger.error(EC_B5_025, ex.getMessage(), ex);
                throw new ConnectionException(strings[0]);
            }
        }
    }

    private void authenticate() throws ProtocolException, ConnectionException {
        try {
            client.authenticate();
        } catch (final NoSuchAlgorithmException ex) {
            logger.error(EC_B5_026, ex.getMessage(), ex);
            throw new ProtocolException(strings[0]);
        } catch (final ServiceException ex) {
            logger.error(EC_B5_027, ex.getMessage(), ex);
            throw new ConnectionException(ex.getMessage());
        }
    }

    void cacheParams(final SessionContext session) {
        if (session != null) {
            final HashMap parameters = session.getParameters();
            SessionSettings.getInstance().setParameters(parameters);
        }
    }

    // ==================================================
    // Obfuscated strings
    // DO NOT EDIT THIS SECTION
    // ==================================================
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    // ==================================================
    // End obfuscated strings
    // ==================================================

    /**
     * Decodes a string encrypted with a repeating five-value XOR key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
