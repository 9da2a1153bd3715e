/*
 * Sends forced password changes to the service and tracks, in class-wide static state, how many
 * attempts were made against the limit the server last reported. changePassword sends a
 * NewPasswordTask, updates the limit and count from the response, and maps the outcome to a
 * PasswordChangeResult. canAttempt compares the count with the limit, and describeResult turns a
 * result code into a user message. changePassword does not consult canAttempt, so the limit holds
 * only for callers that check it first.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.NewPasswordTask;

public class ForcePasswordChange {

    /**
     * Incremented once per attempt that got a parsed response; this class never resets it.
     */
    private static int attemptCount;

    /**
     * Limit from the latest response; 0, which is also the initial value, means no limit in
     * canAttempt.
     */
    private static int maxAttempts;

    private final static String[] strings;
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
        logger = LoggerFactory.getLogger();
    }

    private static Logger logger;

    private ForcePasswordChange() {

    }

    // Unmasks a string constant with a repeating five-value XOR mask.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 126;
                break;
            case 1:
                mask = 127;
                break;
            case 2:
                mask = 106;
                break;
            case 3:
                mask = 100;
                break;
            default:
                mask = 62;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * With a limit of 3 this returns true after 0 to 2 counted attempts and false from the third
     * on; before any response the limit is 0, so it returns true.
     */
    public static boolean canAttempt() {
        if (maxAttempts == 0 || attemptCount < maxAttempts) {
            return true;
        }

        return false;
    }

    public static PasswordChangeResult changePassword(String userName, String password) {
        NewPasswordTask task = new NewPasswordTask(userName, password);
        PasswordChangeResult result = null;
        String errorString = "";
        try {
            logger.debug(strings[2]);
            NewPasswordResponse response = (NewPasswordResponse) ServiceRequests2.send(task, null);
            errorString = task.parseResponse(response);

            // Set only after parseResponse returned, so a request that throws leaves both counters
            // unchanged and uses up no attempt.
            maxAttempts = response.getMaxNumberOfAttempts();
            attemptCount++;

            if (errorString == null) {
                logger.debug(strings[1]);

                // User message 1 is success, 10 asks for a retry, and 13 or any other value is a
                // failure; none of these carry a message.
                switch (task.getUserMessage()) {
                case 1:
                    result = new PasswordChangeResult(true, PasswordChangeResult.CODE_OK, null);
                    break;
                case 10:
                    result = new PasswordChangeResult(false, PasswordChangeResult.CODE_RETRY, null);
                    break;
                case 13:
                    result = new PasswordChangeResult(false, PasswordChangeResult.CODE_FAILED, null);
                    break;
                default:
                    result = new PasswordChangeResult(false, PasswordChangeResult.CODE_FAILED, null);
                    break;
                }
            } else {
                logger.debug(new StringBuilder(strings[0]).append(errorString).toString());
                result = new PasswordChangeResult(false, PasswordChangeResult.CODE_FAILED,
                        errorString);
            }
        } catch (ScriptSyncFailedException sspe) {
            // Every exception maps to CODE_ERROR, so the method returns a non-null result unless
            // an Error is thrown.
            logger.warn(ErrorCodes.EC_A3_01B, strings[3], sspe);
            result = new PasswordChangeResult(false, PasswordChangeResult.CODE_ERROR, null);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A3_01C, strings[3], e);
            result = new PasswordChangeResult(false, PasswordChangeResult.CODE_ERROR, null);
        }
        return result;
    }

    public static String describeResult(PasswordChangeResult result) {
        int code = result.getCode();
        String text = null;
        // CODE_RETRY maps to FORCE_CHANGE_PASSWORD_GET_USER_ID_ERROR; CODE_FAILED, CODE_ERROR and
        // unknown codes all get the system error text.
        switch (code) {
        case PasswordChangeResult.CODE_OK:
            text = CoreMessages.FORCE_CHANGE_PASSWORD_NEW_PASSWORD_OK;
            break;
        case PasswordChangeResult.CODE_RETRY:
            text = CoreMessages.FORCE_CHANGE_PASSWORD_GET_USER_ID_ERROR;
            break;
        case PasswordChangeResult.CODE_FAILED:
            text = CoreMessages.FORCE_CHANGE_PASSWORD_SYSTEM_ERROR;
            break;
        default:
            text = CoreMessages.FORCE_CHANGE_PASSWORD_SYSTEM_ERROR;
            break;
        }
        return text;
    }

}
