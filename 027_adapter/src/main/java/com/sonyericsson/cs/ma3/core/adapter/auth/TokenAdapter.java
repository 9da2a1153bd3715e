package com.sonyericsson.cs.ma3.core.adapter.auth;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.service.SessionContext;
import com.sonyericsson.cs.ma3.core.service.TokenProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.core.request.errors.NoConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.request.token.TokenRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SessionSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for sending get-token requests.
 *
 */
public class TokenAdapter extends BaseAdapter implements TokenProvider {
    private static Logger logger;

    private final SessionContext session;

    private String token = null;

    public TokenAdapter(final SessionContext session) {
        this.session = session;
    }

    @Override
    public boolean acquireToken() {
        token = fetchToken();

        return token != null;
    }

    private String fetchToken() {
        final TokenRequest requestToken = new TokenRequest();
        String url = null;
        try {
            url = requestToken.parseResponse(ServiceRequests2.send(requestToken, null));
        } catch (final NoConnectionException ex) {
            logger.debug(strings[3]);
        } catch (final ServiceException ex) {
            logger.debug(strings[4] + ex);
        }
        if (url != null) {
            logger.debug(strings[5]);
        }

        return requestToken.isSuccessful() ? requestToken.getToken() : null;
    }

    @Override
    public String getToken() throws AdapterException {
        final boolean lastOverrideState = OverrideAdapter.enabled;

        if (token == null) {
            token = fetchToken();
        }

        if (token == null) {
            throw new AdapterException(strings[0]);
        }

        SessionSettings.getInstance().setTokenMode(true);

        sessionHandler.cacheParams(session);
        sessionHandler.fetch(token);

        setReady(true);
        publishProperty();

        if (ErrorCodes.counter == 0) {
            return token;
        }
        OverrideAdapter.enabled = !lastOverrideState;
        return token;
    }

    private void publishProperty() {

        final String property = System.getProperty(strings[2]);

        Map<String, String> cache = SessionSettings.getInstance().getParameters();
        if (cache == null) {
            cache = new HashMap<String, String>();
        }

        cache.put(strings[1], property);

        SessionSettings.getInstance().setParameters(cache);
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
    };
    // ==================================================
    // End obfuscated strings
    // ==================================================

    static {
        logger = LoggerFactory.getLogger();
    }

    /**
     * Decodes a string encrypted with a repeating five-value XOR key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
