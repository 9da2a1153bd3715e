/*
 * Implements login, registration and logout on top of a SessionHandler and the ClientSession
 * singleton. login may first clear the stored auto-login key, then runs the handler's init. It
 * turns init failures into ServiceLoginException, AccountLockedException or ServiceException2. On
 * auto-login it then sends the encrypted client language to the service and stores the key if the
 * service accepts. register encodes the password and sends an authenticated edit-registration
 * request. logout clears session storage, hands the old storage key to the handler as an alias,
 * and may increment the shared AuthResult.callCount.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.service.exception.ServiceLoginException;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;
import com.sonyericsson.cs.ma3.common.security.PasswordEncoder;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.SessionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.storage.BuildFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.config.RuntimeConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.EditUserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.StoreAutoLoginOperation;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageManager;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageUtil;

import java.security.NoSuchAlgorithmException;

public class AuthHandlerImpl implements AuthHandler {

    /**
     * Its init() performs the actual login, and it receives the previous storage key as an alias
     * on logout.
     */
    private final SessionHandler sessionManager;

    private static final String[] strings;
    static {
        // Constants are read by position: [1] names the stored auto-login entry, [2] feeds the key
        // derivation, [3] prefixes store warnings, and the rest are messages, so reordering them
        // changes behaviour.
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
        logger = LoggerFactory.getLogger();
    }

    /**
     * Has no initializer of its own, so the assignment in the static block above stands; an
     * initializer here would run after that block and replace it.
     */
    private static Logger logger;

    public AuthHandlerImpl(SessionHandler sessionManager) {
        this.sessionManager = sessionManager;
    }

    // Unmasks a string constant with a repeating five-value XOR mask.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 101;
                break;
            case 1:
                mask = 23;
                break;
            case 2:
                mask = 39;
                break;
            case 3:
                mask = 125;
                break;
            default:
                mask = 106;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void login(String storageKey, boolean isAutoLogin) throws AccountLockedException, ServiceLoginException,
            ServiceException2 {
        // Runs before init(), so even a failed manual login has already removed the stored
        // auto-login key.
        if (!isAutoLogin) {
            StorageUtil.remove(strings[1]);
        }
        try {
            this.sessionManager.init();
        } catch (NoSuchAlgorithmException nsae) {
            logger.error(ErrorCodes2.EC_05_0FD, nsae.getMessage(), nsae);
            throw new ServiceLoginException(strings[0], nsae);
        } catch (ScriptSyncFailedException sspe) {
            logger.error(ErrorCodes2.EC_05_0FE, sspe.getMessage(), sspe);
            int errorCode = sspe.getErrorCode();
            // Error code -104 becomes AccountLockedException; every other code becomes a general
            // ServiceException2 carrying the same message.
            switch (errorCode) {
            case -104:
                throw new AccountLockedException(sspe.getMessage());
            default:
                throw new ServiceException2(sspe.getMessage());
            }
        }
        // Reached only after init() succeeded; storing problems are logged inside storeAutoLogin
        // and never fail the login.
        if (isAutoLogin) {
            this.storeAutoLogin(storageKey);
        }
    }

    /**
     * Sends the client language, encrypted with a key derived from a built-in constant, together
     * with the session time. The storage key is recorded only when parseResponse returns null and
     * the response result is 1. Any other outcome, or any exception, leaves storage untouched and
     * is only logged with the key appended, so an older stored key stays in place.
     */
    private void storeAutoLogin(String storageKey) {
        String keyChar = com.sonyericsson.cs.generic.text.TextCodec.decode(33, strings[2]);
        ByteArrayKey secretKey = new ByteArrayKey(
                com.sonyericsson.cs.generic.convert.ByteConverter.toBytes(keyChar));
        try {
            byte[] payload = com.sonyericsson.cs.generic.text.StringConverter.toBytes(ClientSession.getInstance()
                    .getLanguage(), -1, com.sonyericsson.cs.generic.text.Encodings.DEFAULT, false);

            byte[] encryptedPayload;
            encryptedPayload = CryptoUtils.encryptWithPrefixIv(payload, secretKey);

            long timestamp = ClientSession.getInstance().getSessionTime();
            StoreAutoLoginOperation task = new StoreAutoLoginOperation(timestamp, encryptedPayload,
                    secretKey);
            StoreAutoLoginResponse response = (StoreAutoLoginResponse) ServiceRequests2.send(task,
                    null);
            String errorMessage = task.parseResponse(response);
            if (errorMessage == null) {
                int result = response.getResult();
                if (result == 1) {
                    StorageManager.getInstance().put(strings[1], storageKey);
                }
            }
        } catch (ScriptSyncFailedException sspe) {
            logger.warn(ErrorCodes2.EC_08_022, new StringBuilder(strings[3]).append(storageKey)
                    .toString(), sspe);
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_08_023, new StringBuilder(strings[3]).append(storageKey)
                    .toString(), e);
        }
    }

    @Override
    public void register(String password) throws AuthenticationException {
        DataUserRegistrationInfo info = new DataUserRegistrationInfo();
        info.aPassword = PasswordEncoder.encode(password);
        info.aFirstName = null;
        long timestamp = 0;
        try {
            this.sendRegistration(info, timestamp);
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_05_063, strings[7], e);
            throw new AuthenticationException(e.getMessage());
        }
    }

    /**
     * Authenticates the request with the current client session payload and treats a null from
     * handleResponse as success; a non-null message is logged and thrown as
     * AuthenticationException.
     */
    private void sendRegistration(DataUserRegistrationInfo info, long timestamp)
            throws ClientException, ScriptSyncFailedException, AuthenticationException {
        EditUserRegistrationInfo task = new EditUserRegistrationInfo(null, info.aLastName,
                info.aUserName, info.aPassword, info.aEmail, info.aOfficePhone, info.aMobilePhone,
                info.aTitle, info.aUserType, info.aCompany, info.aStreet, info.aZipCode,
                info.aCity, info.aState, info.aCountry, info.aBuilding, info.aUserDescription,
                timestamp);
        logger.debug(strings[4]);
        ClientRequest request = task.buildRequest();
        request.setAuthentication(new ServiceClientAuthentication(ClientSession.getInstance()
                .getPayload()));
        String errorMessage = task.handleResponse(ServiceRequests2.send(request));
        if (errorMessage == null) {
            logger.debug(strings[6]);
            return;
        }
        logger.error(ErrorCodes2.EC_05_0FF, errorMessage);
        logger.debug(new StringBuilder(strings[5]).append(errorMessage).toString());
        throw new AuthenticationException(errorMessage);
    }

    @Override
    public void logout() {
        // Read first and written back only when RuntimeConfig.countingEnabled is set: 4 becomes 5
        // then, and stays 4 otherwise.
        int count = AuthResult.callCount;
        ClientSession session = ClientSession.getInstance();
        // Captured before storage is cleared and the key is blanked, so setAlias below gets the
        // key the session held at logout.
        String storageKey = session.getStorageKey();
        BuildFlags.reset();
        session.clearStorage();
        this.sessionManager.setAlias(storageKey);
        session.setStorageKey("");
        logger.debug(strings[8]);
        if (RuntimeConfig.countingEnabled) {
            count++;
            AuthResult.callCount = count;
        }
    }

}
