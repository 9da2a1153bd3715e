/*
 * Sends an auto-login request for one user name and, when the server answers with an
 * AutoLoginResponse, stores the user name, password, key and result that reply carries. Any other
 * response type goes to the inherited unexpected-response handler, and its return value becomes
 * the error string. buildRequest reads the userName field and handleResponse overwrites it, so a
 * request built after a handled reply sends the server's user name rather than the constructor's.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

public class AutoLogin extends ServiceCallOperation {
    private byte[] password;
    private ByteArrayKey key;
    private int result;
    private String userName;
    /**
     * Built once at class load by the static block below and only used as the debug text when a
     * matching reply arrives.
     */
    private static final String logMessage;

    static {
        // Decode the obfuscated constant.
        final char[] chars = "".toCharArray();
        // Each character is XORed with a mask picked by its position modulo 5, so the mask pattern
        // repeats every five characters; the result is interned into the final field.
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        logMessage = new String(chars).intern();
    }

    private static Logger LOG = LoggerFactory.getLogger();

    /**
     * AutoLogin request
     * 
     * @param userName userName
     */
    public AutoLogin(final String userName) {
        this.userName = userName;
    }

    @Override
    public ClientRequest buildRequest() {
        return new AutoLoginRequest(userName);
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof AutoLoginResponse) {
            LOG.debug(logMessage);
            // Replaces the constructor-supplied name, which changes what any later buildRequest
            // call sends.
            this.userName = ((AutoLoginResponse) response).getUserName();
            this.password = ((AutoLoginResponse) response).getPassword();
            this.key = ((AutoLoginResponse) response).getKey();
            this.result = ((AutoLoginResponse) response).getResult();
        } else {
            // A null error means success; only this branch can set it.
            error = super.handleUnexpectedResponse(response);
        }
        return error;
    }
}
