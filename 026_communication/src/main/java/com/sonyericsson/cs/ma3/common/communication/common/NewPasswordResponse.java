/*
 * Response that reports an integer result code and a maximum attempt count.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class NewPasswordResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Possible values for the user message code; the constructor does not check that its argument
     * is one of them.
     */
    public static final int NEW_PASSWORD_OK = 1;
    public static final int GET_USER_ID_ERROR = 10;
    public static final int SYSTEM_ERROR = 13;

    private int aUserMessage;
    private int aMaxNumberOfAttempts;

    public NewPasswordResponse(int userMessage, int maxNumberOfAttempts) {
        aUserMessage = userMessage;
        aMaxNumberOfAttempts = maxNumberOfAttempts;
    }

    public int getUserMessage() {
        return aUserMessage;
    }

    public int getMaxNumberOfAttempts() {
        return aMaxNumberOfAttempts;
    }

}
