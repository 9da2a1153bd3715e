/*
 * Base for service requests that turns a failed server reply into a user-facing message.
 * handleErrorResponse logs the reply and stores an error text and code through the inherited
 * setters. getErrorMessage then maps the code to a CoreMessages text, and general errors get
 * advice and a log-file hint appended by buildErrorMessage. Subclasses call handleErrorResponse
 * from parseResponse when the reply is not of their expected type. The static debugMode flag is
 * shared by every instance and makes each ErrorResponse be reported as the generic -102 failure.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

public abstract class ServiceCallOperation extends ServiceRequest
{
    private static Logger logger;

    /**
     * This flag is public, static and mutable, so setting it anywhere changes error handling for
     * every operation built on this class.
     */
    public static boolean debugMode;

    private static final String[] messages;

    static {
        messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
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
                mask = 23;
                break;
            case 1:
                mask = 98;
                break;
            case 2:
                mask = 81;
                break;
            case 3:
                mask = 110;
                break;
            default:
                mask = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public String handleErrorResponse(ServerResponse response)
    {
        String errorMessage = "";
        int errorCode = 0;
        // An ErrorResponse keeps the server's own text and code. Any other reply, including null,
        // gets the generic text messages[2] and code -102.
        if ((response instanceof ErrorResponse))
        {
            logger.error(ErrorCodes.EC_A3_012,
                    ServiceCallOperation.messages[1] + ((ErrorResponse)response).getMessage() + ServiceCallOperation.messages[3]
                                    + ((ErrorResponse)response).getErrorCode());

            setErrorText(((ErrorResponse)response).getMessage());
            setErrorCode(((ErrorResponse)response).getErrorCode());
        }
        else {
            logger.error(ErrorCodes.EC_A3_01A, ServiceCallOperation.messages[0]);
            setErrorText(ServiceCallOperation.messages[2]);

            setErrorCode(-102);
        }

        // This check runs after the branch above, so in debug mode the server's text and code are
        // overwritten by the generic ones, and the failure is logged a second time.
        if ((debugMode) && (response instanceof ErrorResponse)) {
            logger.error(ErrorCodes.EC_A3_01A, ServiceCallOperation.messages[0]);
            setErrorText(ServiceCallOperation.messages[2]);

            setErrorCode(-102);
        }

        // The text and code are read back through the getters, so the mapping sees whatever the
        // setters stored.
        errorMessage = getErrorText();
        errorCode = getErrorCode();
        return getErrorMessage(errorCode, errorMessage);
    }

    protected String getErrorMessage(int errorCode, String errorMessage)
    {
        String localizedMessage = "";
        // -102 has no case here, so the generic replies above map to the default general message
        // with advice. Only -111 passes the server's own text through unchanged.
        switch (errorCode) {
        case -1:
            localizedMessage = CoreMessages.DATABASE_ERROR_OBJECT_NOT_UNIQUE;
            break;
        case -2:
        // -2 and -110 share the access-denied text.
        case -110:
            localizedMessage = CoreMessages.DATABASE_ERROR_ACCESS_DENIED;
            break;
        case -4:
            localizedMessage = buildErrorMessage(CoreMessages.DATABASE_ERROR_GENERAL);
            break;
        case -3:
            localizedMessage = CoreMessages.DATABASE_ERROR_NO_OBJECT;
            break;
        case -5:
            localizedMessage = CoreMessages.DATABASE_ERROR_UPDATED_RECORD;
            break;
        case -6:
            localizedMessage = CoreMessages.DATABASE_ERROR_OBJECT_LOCKED;
            break;
        case -7:
            localizedMessage = CoreMessages.DATABASE_ERROR_OBJECT_NOT_LOCKED;
            break;
        case -8:
            localizedMessage = CoreMessages.DATABASE_ERROR_OBJECT_LOCKED_BY_OTHER;
            break;
        case -9:
            localizedMessage = CoreMessages.DATABASE_ERROR_PASSWORD_USED;
            break;
        case -111:
            localizedMessage = errorMessage;
            break;
        case -113:
            localizedMessage = CoreMessages.ServerCall_ServerError;
            break;
        default:
            localizedMessage = buildErrorMessage(CoreMessages.ERROR_GENERAL);
        }

        return localizedMessage;
    }

    private String buildErrorMessage(String message)
    {
        String localizedMessage = "";
        // The result is message, then messages[4], then the user advice, then a newline and the
        // log-file hint; code -4 therefore yields DATABASE_ERROR_GENERAL followed by both advice
        // parts.
        localizedMessage = message + ServiceCallOperation.messages[4] + CoreMessages.ERROR_USER_ADVICE + "";
        localizedMessage = localizedMessage + "\n" + CoreMessages.ERROR_SEE_LOGFILE + "";
        return localizedMessage;
    }

}
