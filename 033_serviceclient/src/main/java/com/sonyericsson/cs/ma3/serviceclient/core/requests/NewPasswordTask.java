/*
 * Sends a user name and new password to the server and keeps the two integers that the
 * NewPasswordResponse carries. handleResponse fills userMessage and maxAttempts from a matching
 * response and hands anything else to the inherited unexpected-response handler. The getters just
 * read those fields, so they return 0 until a matching response has been handled.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.request.BaseServiceRequest;

public class NewPasswordTask extends BaseServiceRequest {

    private int userMessage;
    private int maxAttempts;
    private String userName;
    private String newPassword;
    /**
     * Logged at debug level for each matching response.
     */
    private static final String logMessage = decode("");

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Both values are stored as given and read only when createRequest builds the request.
     */
    public NewPasswordTask(String userName, String newPassword) {
        this.userName = userName;
        this.newPassword = newPassword;
    }

    @Override
    public ClientRequest createRequest() {
        return new NewPasswordRequest(userName, newPassword);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof NewPasswordResponse) {
            logger.debug(logMessage);
            userMessage = ((NewPasswordResponse) response).getUserMessage();
            maxAttempts = ((NewPasswordResponse) response).getMaxNumberOfAttempts();
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * Returns 0 if no NewPasswordResponse has been handled, since this getter does no failure
     * check.
     */
    public int getMaxAttempts() {
        return maxAttempts;
    }

    public int getUserMessage() {
        return userMessage;
    }

    /** Restores an obfuscated string constant using a repeating five-value XOR key. */
    private static String decode(String encoded) {
        // Uses the same XOR loop as the other tasks but with its own five keys: index 3 uses key
        // 47, and index 5 wraps back to key 100. The result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
