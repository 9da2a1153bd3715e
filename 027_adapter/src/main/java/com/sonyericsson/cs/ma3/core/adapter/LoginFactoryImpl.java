/*
 * Hands out login and registration objects. Each context getter wraps the given session context in
 * a new adapter, the legacy user comes from the legacy store, and the auto-login password is
 * fetched from the server with an AutoLogin request. The store key and log messages live in
 * STRINGS, which the static block fills once at class load together with the logger;
 * getLegacyStoredUser and getAutoLoginPassword need both. The context getters keep no state, so
 * every call builds a new adapter.
 */
package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.codec.StringCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.PasswordEncoder;
import com.sonyericsson.cs.ma3.core.adapter.auth.ActionAdapter;
import com.sonyericsson.cs.ma3.core.adapter.auth.OverrideAdapter;
import com.sonyericsson.cs.ma3.core.adapter.auth.SyncAdapter;
import com.sonyericsson.cs.ma3.core.adapter.auth.TokenAdapter;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.login.LocalLoginContext;
import com.sonyericsson.cs.ma3.core.login.LoginFactory;
import com.sonyericsson.cs.ma3.core.service.SessionContext;
import com.sonyericsson.cs.ma3.core.login.ServerAliasLoginContext;
import com.sonyericsson.cs.ma3.core.login.ServerGuestLoginContext;
import com.sonyericsson.cs.ma3.core.login.ServerLoginContext;
import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.serviceclient.legacy.store.LegacyStore;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.AutoLogin;

/**
 * Creates the different kinds of login contexts.
 */
class LoginFactoryImpl implements LoginFactory {
    /**
     * Assigned at the end of the static block, not at declaration, so it is set only after STRINGS
     * is published.
     */
    private static Logger aLogger;
    /**
     * Index 0 is the legacy store key; 1 and 2 are the error messages logged by
     * getAutoLoginPassword.
     */
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // Runs at class load. Each round of the outer loop turns one char array into an interned
        // string and stores it at index. The switch on the round's marker then picks the next
        // slot: marker -1 fills slot 0, marker 0 fills slot 1, and marker 1 fills slot 2,
        // publishes the array and gets the logger.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int checkEnd;
            // checkEnd switches between transforming the char at position (0) and testing whether
            // all chars are done (1); the loop alternates until position reaches limit.
            if (length == 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key comes from a repeating cycle of five, picked by the char's
                        // position.
                        switch (position % 5) {
                            case 0:
                                key = 3;
                                break;
                            case 1:
                                key = 32;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    // current is the marker set by the previous round, starting at -1; case 1 is
                    // the last round and the only way out of the loop.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decoding;
                        case 1:
                            target[index] = value;
                            STRINGS = decoded;
                            aLogger = LoggerFactory.getLogger();
                            break decoding;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                checkEnd = 0;
            }
        }
    }

    @Override
    public ServerAliasLoginContext getServerAliasLogin(final SessionContext parameters) {
        // Each call wraps the parameters in a new adapter; nothing is cached.
        return new ActionAdapter(parameters);
    }

    @Override
    public ServerLoginContext getServerLogin(final SessionContext parameters) {
        return new OverrideAdapter(parameters);
    }

    @Override
    public String getLegacyStoredUser() {
        // Looks up the value stored under the key in STRINGS[0] and returns whatever the legacy
        // store holds for it.
        return LegacyStore.getInstance().getValue(STRINGS[0]);
    }

    @Override
    public RegistrationContext getAutoLoginPassword(final String user) {
        // Stays null unless the server reply passes both checks below, and then the method returns
        // null.
        String loginPwd = null;
        AutoLogin loginRequest = new AutoLogin(user);
        try {
            // The reply is cast to AutoLoginResponse; a reply of another type throws
            // ClassCastException, which the general handler below catches.
            AutoLoginResponse resp = (AutoLoginResponse) ServiceRequests2.send(loginRequest, null);
            // The reply is accepted only when handleResponse returns null and the result code is
            // 1. The password is then decoded with the reply's key and turned into a string with
            // the standard encoding.
            if (loginRequest.handleResponse(resp) == null && resp.getResult() == 1) {
                loginPwd = StringCodec.decode(PasswordEncoder.decode(resp.getPassword(), resp.getKey().getEncoded()), Encodings.STANDARD, false);
            }
        } catch (ServiceException ex) {
            // Service failures and all other exceptions are logged under separate error codes and
            // swallowed, so the caller gets null rather than an exception.
            aLogger.error(ErrorCodes.EC_B5_01C, STRINGS[2]);
        } catch (Exception ex) {
            String msg = STRINGS[1];
            aLogger.error(ErrorCodes.EC_B5_01D, msg);
        }

        // A context is built only when a password was obtained.
        RegistrationContext regCnx = null;
        if (loginPwd != null) {
            regCnx = new RegistrationContext(loginPwd);
        }
        return regCnx;
    }

    @Override
    public ServerGuestLoginContext getServerGuestLoginContext(final SessionContext parameters) {
        return new TokenAdapter(parameters);
    }

    @Override
    public LocalLoginContext getLocalLoginContext(final SessionContext parameters) {
        return new SyncAdapter(parameters);
    }
}
