/*
 * Authenticates a user and then the client against a service, stores and refreshes the client's
 * virtual service card, reads keys from its key store, and fetches credentials by alias. login
 * makes two round trips: a UserLoginOperation returns a challenge and a temporary session id, then
 * a digest of the challenge and the aLanguage bytes is sent, and the result is written into the
 * shared ClientSession singleton. init, refresh, setOffline and the key getters all reach the card
 * through a KeyStoreManager built lazily from the storage key and language in that ClientSession,
 * so a login must have stored them first. A static loggedIn flag, set by init and reset by clear,
 * is what isBusy reports.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.text.ByteStrings;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.PermissionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.login.AccountLockedException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordChangeException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.RegistrationException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.ServiceException2;
import com.sonyericsson.cs.ma3.serviceclient.core.login.UnknownException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.keystore.KeyStoreManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.login.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceStatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.AuthenticationChallenge;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.AuthenticationOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetVscOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.UserAliasOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.UserLoginChallengeOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.UserLoginOperation;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageRoot;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CoreLoginClient implements SessionHandler {

    /**
     * Built once in the static initializer below StorageRoot's root directory; setAlias looks for
     * per-alias key store files in it.
     */
    private static final String cacheDir;
    private static final Logger log;

    /**
     * Holds the temporary session id from the last login whose result was 0 or 1, and stays 0
     * before that; init and refresh send it through getTimestamp.
     */
    private long loginTime;

    /**
     * Created on first use by getServiceCard and reused afterwards; later changes to the session's
     * storage key or language do not rebuild it.
     */
    private KeyStoreManager serviceCard;

    /**
     * Static and volatile, so all instances share it and threads see writes at once; init sets it
     * only after authentication result 0.
     */
    private static volatile boolean loggedIn = false;

    /**
     * Each step throws on failure, so later steps run only after earlier ones succeed. clear first
     * resets loggedIn, so isBusy reports false until init completes again. The temporary session
     * id from the first reply links the second request to the first.
     */
    @Override
    public void login(final String aUserId, final String aLanguage) throws ClientException,
            ScriptSyncFailedException, ServiceException2,
            AccountLockedException, UnknownException, PasswordException, RegistrationException,
            PasswordChangeException {

        clear();

        final UserLoginOperation lOperation = new UserLoginOperation(aUserId);

        // Must run before the getters on lOperation, which return the challenge and session id
        // parsed from the reply.
        checkChallengeResponse(lOperation);

        final UserLoginChallengeOperation lLoginOperation = buildLoginRequest(aLanguage,
                lOperation.getChallenge(), lOperation.getTemporarySessionId());

        checkLoginResult(lLoginOperation);

        handleLoginResponse(lLoginOperation, aUserId, aLanguage,
                lOperation.getTemporarySessionId());

    }

    /**
     * Sends the hashed login and lets the operation parse the reply. A non-null status message
     * becomes a ServiceException2 whose text is a table prefix plus that message. Only a null
     * message lets handleLoginResponse read the login result.
     */
    private void checkLoginResult(final UserLoginChallengeOperation aLoginOperation)
            throws ClientException,
            ScriptSyncFailedException, ServiceException2 {

        log.debug(strings[22]);
        final String lStatusMessage = aLoginOperation.parseResponse(send(aLoginOperation, null));
        if (lStatusMessage != null) {
            log.debug(ErrorCodes.EC_A3_106, lStatusMessage);
            log.debug(new StringBuilder(strings[51]).append(lStatusMessage).toString());
            throw new ServiceException2(new StringBuilder(strings[51]).append(lStatusMessage).toString());
        }

    }

    /**
     * First round trip of login; on success the operation holds the challenge and temporary
     * session id that buildLoginRequest consumes.
     */
    private void checkChallengeResponse(final UserLoginOperation aOperation) throws ClientException,
            ScriptSyncFailedException, ServiceException2 {

        log.debug(strings[50]);
        final String lStatusMessage = aOperation.parseResponse(send(aOperation, null));
        if (lStatusMessage != null) {
            log.debug(ErrorCodes.EC_A3_107, lStatusMessage);
            log.debug(new StringBuilder(strings[49]).append(lStatusMessage).toString());
            throw new ServiceException2(new StringBuilder(strings[49]).append(lStatusMessage).toString());
        }

        log.debug(strings[48]);
    }

    // The login calls report a failed server call as the script synch failure their callers handle.
    private static ServerResponse send(final ServiceRequest aOperation, final ProgressListener aMonitor)
            throws ScriptSyncFailedException, ClientException {
        try {
            return ServiceRequests2.send(aOperation, aMonitor);
        } catch (final ScriptSyncFailedException e) {
            throw e;
        } catch (final ServiceException e) {
            // Message and error code are carried over, so refresh can put the server's error code
            // into its status text.
            throw new ScriptSyncFailedException(e.getMessage(), e.getErrorCode());
        }
    }

    /**
     * Concatenates the challenge and the Encodings.DEFAULT bytes of aLanguage, challenge first,
     * and digests them with CryptoUtils.digest. Example: a 16-byte challenge and a 3-byte value
     * give a 19-byte input, with the value at offsets 16 to 18. A missing digest algorithm
     * surfaces as AccountLockedException, the only checked type this method declares.
     */
    private UserLoginChallengeOperation buildLoginRequest(final String aLanguage,
            final byte[] aChallenge, final long aTemporarySessionId) throws AccountLockedException {

        final byte[] lPasswordBytes = new String(aLanguage).getBytes(Encodings.DEFAULT);

        // The order of the two parts is part of the digest input, so swapping the copies below
        // changes the hash that is sent.
        final byte[] lConcatedBytes = new byte[aChallenge.length + lPasswordBytes.length];

        System.arraycopy(aChallenge, 0, lConcatedBytes, 0, aChallenge.length);
        System.arraycopy(lPasswordBytes, 0, lConcatedBytes, aChallenge.length,
                lPasswordBytes.length);
        byte[] lHashedLoginString;

        try {
            lHashedLoginString = CryptoUtils.digest(lConcatedBytes);
        } catch (final NoSuchAlgorithmException e) {
            log.error(ErrorCodes.EC_A3_108, e.getMessage(), e);
            throw new AccountLockedException(strings[11]);
        }

        return new UserLoginChallengeOperation(aTemporarySessionId, lHashedLoginString);
    }

    /**
     * The payload is set from the user id as 8 bytes before the switch, so every outcome,
     * including the exceptional ones, leaves it in ClientSession.
     */
    private void handleLoginResponse(final UserLoginChallengeOperation aLoginOperation,
            final String aAlias, final String aPassword, final long aTemporarySessionId)
            throws UnknownException, PasswordException, RegistrationException,
            AccountLockedException, PasswordChangeException {

        final ClientSession st = ClientSession.getInstance();
        st.setPayload(ByteConverter.toBytes(aLoginOperation.getUserId(), 8, false));

        // Result 0 stores alias, language, time and permissions and returns. Result 1 stores the
        // same but no permissions and throws UnknownException. Results -2, -5 and -3 store only
        // the alias and throw registration, password-change and password exceptions. Result -4
        // throws ClientException. Any other value gives AccountLockedException.
        switch (aLoginOperation.getLoginResult()) {
            case 0:
                st.setStorageKey(aAlias);
                st.setLanguage(aPassword);
                // This id later goes out as getTimestamp with the init and refresh requests.
                setLoginTime(aTemporarySessionId);
                PermissionManager.getInstance().setNewPermissions(
                        aLoginOperation.getPermissions());
                return;

            case 1:
                log.debug(strings[41]);
                st.setStorageKey(aAlias);
                st.setLanguage(aPassword);
                setLoginTime(aTemporarySessionId);
                // Alias and language are stored before throwing, so getServiceCard can still build
                // the key store manager after this outcome.
                throw new UnknownException();

            case -4:
                // ClientException is thrown here without being declared, so it is an unchecked
                // type.
                throw new ClientException();

            case -2:
                // Only the alias is written here; the session's language keeps whatever value it
                // had.
                st.setStorageKey(aAlias);
                log.info(new StringBuilder(strings[43]).append(aAlias).append(strings[42]).toString());
                throw new RegistrationException(strings[39]);

            case -5:
                st.setStorageKey(aAlias);
                log.info(new StringBuilder(strings[38]).append(aAlias).append(strings[42]).toString());
                throw new PasswordChangeException(strings[44]);

            case -3:
                st.setStorageKey(aAlias);
                log.info(new StringBuilder(strings[37]).append(aAlias).append(strings[42]).toString());
                throw new PasswordException(strings[40]);

            default:
                log.error(ErrorCodes.EC_A3_109, strings[45]);
                throw new AccountLockedException(strings[45]);
        }
    }

    private void setLoginTime(final long aTimestamp) {
        loginTime = aTimestamp;
    }

    /**
     * Authenticates the client: it sends the card's client id with getTimestamp, gets a server
     * challenge, and digests client id, challenge and auth password in that order. It sends the
     * digest, and on result 0 stores the returned session id as the ClientSession payload.
     * Example: an 8-byte id, 16-byte challenge and 20-byte password fill a 44-byte buffer, with
     * the challenge at 8 to 23 and the password at 24 to 43.
     */
    @Override
    public void init() throws NoSuchAlgorithmException, ScriptSyncFailedException {

        // Reset first, so loggedIn stays false if any later step throws.
        clear();

        // getServiceCard throws RuntimeException if the session lacks a storage key or language,
        // that is, before a login stored them.
        final byte[] lClientId = getServiceCard().getCard().getClientId();

        final AuthenticationOperation lOperation = new AuthenticationOperation(lClientId,
                getTimestamp());

        final byte[] lAuthPassword = getServiceCard().getCard().getAuthPassword();

        AuthenticationChallenge tChallengeOp = null;

        try {

            log.debug(strings[23]);
            final String lMsg = lOperation.parseResponse(send(lOperation, null));
            if (lMsg == null) {
                log.debug(new StringBuilder(strings[28]).append(lOperation).toString());

                final byte[] lServerChallenge = lOperation.getChallenge();

                log.debug(strings[29]);
                final byte[] lRealMessage = new byte[lClientId.length
                        + lServerChallenge.length
                        + lAuthPassword.length];

                System.arraycopy(lClientId, 0, lRealMessage, 0, lClientId.length);
                System.arraycopy(lServerChallenge, 0, lRealMessage, lClientId.length,
                        lServerChallenge.length);
                System.arraycopy(lAuthPassword, 0, lRealMessage, lClientId.length
                        + lServerChallenge.length, lAuthPassword.length);

                final byte[] lDigest = CryptoUtils.digest(lRealMessage);

                final ClientSession lSession = ClientSession.getInstance();

                // When the session is enabled, a value read from a system property is passed with
                // the challenge; otherwise the two-argument form is used.
                if (lSession.isEnabled()) {

                    final String lDisplayHeader = System
                            .getProperty(strings[26]);
                    tChallengeOp = new AuthenticationChallenge(lClientId,
                            lDigest, lDisplayHeader);
                } else {
                    tChallengeOp = new AuthenticationChallenge(lClientId,
                            lDigest);
                }
            } else {
                // A server error status becomes ScriptSyncFailedException with code -104, the same
                // code used for the other failures below.
                log.error(ErrorCodes.EC_A3_10C, new StringBuilder(strings[24]).append(lMsg).toString());
                throw new ScriptSyncFailedException(new StringBuilder(strings[21]).append(lMsg).toString(),
                        -104);
            }

            log.debug(strings[22]);

            // tChallengeOp is non-null here because the else branch above always throws.
            String lChallengeError = tChallengeOp.handleResponse(send(tChallengeOp, null));
            if (lChallengeError != null) {
                log.error(ErrorCodes.EC_A3_10B, new StringBuilder(strings[21]).append(lChallengeError).toString());
                throw new ScriptSyncFailedException(new StringBuilder(strings[21]).append(
                        lChallengeError).toString(), -104);
            }

            // Result 0 succeeds. Result -4 throws the unchecked ClientException, which the catch
            // below does not intercept. Any other result fails with code -104.
            if (tChallengeOp.getAuthenticationResult() == 0) {
                log.info(strings[27]);
                final ClientSession lSession = ClientSession.getInstance();

                lSession.setPayload(tChallengeOp.getSessionId());
            } else if (tChallengeOp.getAuthenticationResult() == -4) {
                throw new ClientException();
            } else {
                log.error(ErrorCodes.EC_A3_10A, new StringBuilder(strings[30]).append(tChallengeOp.getAuthenticationResult())
                        .toString());
                throw new ScriptSyncFailedException(new StringBuilder(strings[30]).append(tChallengeOp
                        .getAuthenticationResult()).toString(), -104);
            }
            log.debug(strings[25]);
            // Reached only after every check passed; any earlier throw leaves the false value set
            // by clear.
            loggedIn = true;
        } catch (final ScriptSyncFailedException e) {
            log.error(ErrorCodes.EC_A3_10D, strings[31], e);
            throw e;
        }

    }

    /**
     * On the first call, both the storage key and the language must already be in ClientSession,
     * or a RuntimeException with a table message is thrown. Later calls return the cached manager
     * without reading the session again.
     */
    private KeyStoreManager getServiceCard() {
        if (serviceCard == null) {
            final String username = ClientSession.getInstance().getStorageKey();
            if (username == null) {
                log.error(ErrorCodes.EC_A3_10E, strings[9]);
                throw new RuntimeException(strings[9]);
            }
            final String pwd = ClientSession.getInstance().getLanguage();
            if (pwd == null) {
                log.error(ErrorCodes.EC_A3_10F, strings[10]);
                throw new RuntimeException(strings[10]);
            }
            serviceCard = new KeyStoreManager(username, pwd);
        }
        return serviceCard;
    }

    /**
     * Downloads a fresh virtual service card, sending getTimestamp, and saves it under the
     * session's storage key and language. The error text matching strings[4] selects the
     * new-installation-package message. Other server errors give the downloading message, and a
     * false saveCard gives the store message. ClientException and ScriptSyncFailedException from
     * send are wrapped with their own codes, the latter keeping the server message and error code
     * in the status text.
     */
    @Override
    public void refresh() throws LoginException {
        try {
            final GetVscOperation lOperation = new GetVscOperation(getTimestamp());

            final String lError = lOperation.parseResponse(send(lOperation, null));
            if (lError != null) {
                log.debug(ErrorCodes.EC_A3_110, strings[8]);
                if (strings[4].equals(lError)) {
                    final Status s = new Status(IStatus.ERROR, strings[0],
                            (strings[2])
                                    + lError);
                    throw new LoginException(
                            s,
                            CoreMessages.ERROR_APP_METHOD_LOGIN_NEW_INSTALLATION_PACKAGE_REQUIRED,
                            ErrorCodes.EC_A3_111);
                }
                final Status s = new Status(IStatus.ERROR, strings[0],
                        (strings[2])
                                + lError);
                throw new LoginException(s,
                        CoreMessages.ERROR_APP_METHOD_LOGIN_DOWNLOADING_VSC);
            }

            final RSAVirtualServiceCard lCard = lOperation.getServiceCard();

            // saveCard runs on the manager created from the same storage key and language that are
            // passed to it here.
            boolean result = getServiceCard().saveCard(lCard,
                    ClientSession.getInstance()
                            .getStorageKey(),
                    ClientSession.getInstance().getLanguage());

            if (!result) {
                final Status s = new Status(IStatus.ERROR, strings[0], strings[5]);
                throw new LoginException(s,
                        CoreMessages.ERROR_APP_METHOD_LOGIN_VSC_STORE);
            }

        } catch (final ClientException e) {
            log.debug(ErrorCodes.EC_A3_112, strings[3], e);

            final Status s = new Status(IStatus.ERROR, strings[0], strings[7], e);
            throw new LoginException(s,
                    CoreMessages.ERROR_APP_METHOD_LOGIN_DOWNLOADING_VSC, ErrorCodes.EC_A3_113);
        } catch (final ScriptSyncFailedException e) {

            // get server code and throw LoginException exception

            log.debug(ErrorCodes.EC_A3_114, strings[1], e);

            final Status s = new Status(IStatus.ERROR, strings[0],
                    (e.getMessage() + strings[6])
                            + e.getErrorCode(),
                    e);
            throw new LoginException(s,
                    CoreMessages.ERROR_APP_METHOD_LOGIN_SERVERCONNECTION, ErrorCodes.EC_A3_115);
        }
    }

    /**
     * Returns loginTime, the temporary session id from the last login with result 0 or 1, or 0
     * before that.
     */
    @Override
    public long getTimestamp() {
        return loginTime;
    }

    /**
     * Deletes the two key store files for the alias under cacheDir; their names are the alias plus
     * two suffixes from the table. Only the first deletion's result is checked. Any exception is
     * logged and swallowed. A null alias is appended by StringBuilder as the text null.
     */
    @Override
    public void setAlias(final String aAlias) {
        try {
            final File lKeyStoreFile = new File(new StringBuilder(String.valueOf(cacheDir))
                    .append(File.separator).append(aAlias).append(strings[34])
                    .toString());
            final File lOldKeyStoreFile = new File(new StringBuilder(String.valueOf(cacheDir))
                    .append(File.separator).append(aAlias).append(strings[36])
                    .toString());
            if (lKeyStoreFile.exists()) {
                if (lKeyStoreFile.delete()) {
                    log.debug(new StringBuilder(strings[32]).append(lKeyStoreFile.getAbsolutePath()).toString());
                } else {
                    log.debug(new StringBuilder(strings[33]).append(lKeyStoreFile.getAbsolutePath()).toString());
                }
            }

            if (lOldKeyStoreFile.exists()) {
                lOldKeyStoreFile.delete();
                log.debug(new StringBuilder(strings[32]).append(lOldKeyStoreFile.getAbsolutePath()).toString());
            }
        } catch (final Exception e2) {
            log.debug(ErrorCodes.EC_A3_116, strings[35], e2);
        }
    }

    /**
     * Removes the cached files for the current storage key, then downloads the card again. The
     * in-memory KeyStoreManager is not rebuilt, and refresh saves through it.
     */
    public void refreshServiceCard() throws LoginException {
        setAlias(ClientSession.getInstance().getStorageKey());
        refresh();
    }

    /**
     * With no card, aOffline false does nothing and true downloads one. With a card that has no
     * key store, the files are deleted and the card downloaded again. A card with a key store is
     * left alone whatever aOffline is.
     */
    @Override
    public void setOffline(final boolean aOffline) throws LoginException {
        final RSAVirtualServiceCard lCard = getServiceCard().getCard();
        if (lCard == null) {
            if (!aOffline) {
                return;
            }
            refresh();
            log.info(strings[20]);
            return;
        }
        if (lCard.getKeyStore() == null) {
            log.debug(strings[19]);
            refreshServiceCard();
        }
    }

    /**
     * Sets this class's loader as the thread's context class loader for the getKey call; finally
     * restores the caller's loader even when getKey throws. The key is read with an empty password
     * and cast to ByteArrayKey, so any other key type fails with ClassCastException.
     */
    private ByteArrayKey loadKey(final String aAlias) throws UnrecoverableKeyException,
            KeyStoreException, NoSuchAlgorithmException {

        final KeyStore ks = getServiceCard().getCard().getKeyStore();

        final ClassLoader oldCl = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            return (ByteArrayKey) ks.getKey(aAlias, new char[0]);
        } finally {
            Thread.currentThread().setContextClassLoader(oldCl);
        }
    }

    /**
     * Differs from getSecondaryKey only in the table alias passed to loadKey.
     */
    @Override
    public ByteArrayKey getPrimaryKey() throws UnrecoverableKeyException, KeyStoreException,
            NoSuchAlgorithmException {
        return loadKey(strings[46]);
    }

    @Override
    public ByteArrayKey getSecondaryKey() throws UnrecoverableKeyException, KeyStoreException,
            NoSuchAlgorithmException {
        return loadKey(strings[47]);
    }

    /**
     * Triggers the lazy creation in getServiceCard, so it can throw RuntimeException instead of
     * returning false when the session lacks a storage key or language.
     */
    @Override
    public boolean isAvailable() {
        return (getServiceCard().getCard() != null);
    }

    /**
     * Sends a UserAliasOperation straight through ServiceRequests2 rather than send, and casts the
     * reply. Credentials come back only when parsing gives no status and the result is 1. The
     * password is decrypted with the returned key by CryptoUtils.decryptWithPrefixIv and decoded
     * with Encodings.DEFAULT into a char array. Any other status or result, and any exception,
     * ends in a ServiceStatusException with ERROR_MISSING_USER_ALIAS.
     */
    @Override
    public Credentials loadCredentials(final String aAlias) throws ServiceStatusException {
        // A null alias is rejected before any request is made.
        if (aAlias == null) {
            throw new IllegalArgumentException(strings[17]);
        }

        try {
            UserAliasOperation lUserAliasOperation = new UserAliasOperation(aAlias);
            log.debug(strings[15]);
            UserAliasResponse lService = (UserAliasResponse) ServiceRequests2.send(lUserAliasOperation, null);
            String lStatus = lUserAliasOperation.parseResponse(lService);
            if (lStatus != null) {
                log.error(ErrorCodes.EC_A3_117, new StringBuilder(strings[13]).append(lStatus).append(strings[12]).toString());
            } else {
                log.debug(strings[14]);

                if (lUserAliasOperation.getResult() == 1) {
                    byte[] lPassword = lUserAliasOperation.getPassword();

                    String lUsername = lUserAliasOperation.getUserName();
                    byte[] decryptedPassword = CryptoUtils.decryptWithPrefixIv(lPassword,
                            lUserAliasOperation.getKey());
                    final String lString = ByteStrings.decode(decryptedPassword, Encodings.DEFAULT, false);
                    final char[] lChar = lString.toCharArray();
                    return new Credentials(lUsername, lChar);
                }
            }
        } catch (Exception e) {
            log.error(ErrorCodes.EC_A3_118, strings[18], e);
        }

        final Status s = new Status(IStatus.ERROR, strings[0],
                (strings[16]) + aAlias + "");
        throw new ServiceStatusException(s,
                CoreMessages.ERROR_MISSING_USER_ALIAS);
    }

    /**
     * True only while an init has completed since the last clear or login.
     */
    @Override
    public boolean isBusy() {
        return loggedIn;
    }

    /**
     * Resets only the static flag; session contents, the cached card manager and loginTime stay as
     * they are.
     */
    @Override
    public void clear() {
        loggedIn = false;
    }

    /**
     * XORs each char in place with a key that repeats every five positions: 37, 64, 99, 18 and 118
     * for positions 0 to 4 mod 5. Example: position 7 gives 7 % 5 = 2, so key 99. It returns the
     * interned string and alters the passed array.
     */
    private static String xorToString(final char[] chars) {
        int m = 0;
        while (m < chars.length) {
            chars[m] = (char) (chars[m] ^ (m % 5 == 0 ? 37 : m % 5 == 1 ?
                    64 : m % 5 == 2 ? 99 : m % 5 == 3 ? 18 : 118));
            m++;
        }

        return new String(chars).intern();
    }

    /**
     * Returns arrays of length 0 or at least 2 unchanged; a single char is XORed with 0x76 before
     * xorToString applies its own key.
     */
    private static char[] xorToChars(final String s) {
        final char[] chars = s.toCharArray();
        final int l = chars.length;
        if (l >= 2) {
            return chars;
        }
        if (l == 0) {
            return chars;
        }
        chars[0] ^= 0x76;
        return chars;
    }

    static {
        // decode the string table
        final String[] string = new String[52];
        for (int i = 0; i < string.length; i++) {
            string[i] = xorToString(xorToChars(""));
        }

        strings = string;

        // Uses StorageRoot's root directory as it is at class load; a later change of root is not
        // reflected.
        cacheDir = new StringBuilder(String.valueOf(StorageRoot.getRootDirectory()))
                .append(File.separator).append(xorToString(xorToChars("")))
                .toString();

        log = LoggerFactory.getLogger();

    }

    /**
     * Assigned in the static initializer above, which Java allows for a static final declared
     * later, so long as it is assigned exactly once. Messages are looked up by fixed index, so
     * reordering entries changes texts across methods. Index 0 is the second argument of every
     * Status built here.
     */
    private static final String[] strings;

}
