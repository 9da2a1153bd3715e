/*
 * Thrown by ResponseHandler.checkStatus for any status not mapped to a specific exception, such as
 * -102.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class UnknownErrorException extends ErrorCodeException {
    private static final long serialVersionUID = 1L;

    public UnknownErrorException(String message, int errorCode) {
        super(message, errorCode);
    }

}
