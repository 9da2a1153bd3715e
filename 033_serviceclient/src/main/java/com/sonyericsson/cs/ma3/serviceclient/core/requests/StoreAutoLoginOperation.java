/*
 * Sends a user id, an auto-login token and a key to the server for storage, and records the
 * integer result of the reply. createRequest builds the request from the three constructor values.
 * For a StoreAutoLoginResponse, parseResponse logs a debug line and keeps the result; for any
 * other reply it returns the inherited handleErrorResponse message. getResult reads 0 until a
 * matching reply has been parsed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

public class StoreAutoLoginOperation extends ServiceRequest
{
    private static Logger logger;

    private long userId;

    /**
     * Copied unchanged from the reply; this class does not interpret it.
     */
    private int result;

    private byte[] autoLoginToken;

    private ByteArrayKey key;

    private static final String message;

    static {
        message = decode("");
        logger = LoggerFactory.getLogger();
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 88;
                break;
            case 1:
                mask = 16;
                break;
            case 2:
                mask = 57;
                break;
            case 3:
                mask = 44;
                break;
            default:
                mask = 115;
                break;
            }
            // XOR with the same mask restores the original character, so applying this function
            // twice returns the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public StoreAutoLoginOperation(long userId, byte[] autoLoginToken, ByteArrayKey key)
    {
        this.userId = userId;
        this.autoLoginToken = autoLoginToken;
        this.key = key;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new StoreAutoLoginRequest(this.userId, this.autoLoginToken, this.key);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if (response instanceof StoreAutoLoginResponse) {
            logger.debug(StoreAutoLoginOperation.message);

            this.result = ((StoreAutoLoginResponse)response).getResult();
            // Null only means the reply had the expected type. The result value is not checked
            // here, so callers read getResult to judge it.
            return null;
        }
        // This class extends ServiceRequest directly, so this is ServiceRequest's
        // handleErrorResponse, not the one in ServiceCallOperation.
        return handleErrorResponse(response);
    }

    public int getResult() {
        return this.result;
    }

}
