/*
 * Signals a response-side error carrying a numeric code; ResponseHandler.checkStatus throws it for
 * status -3.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class ResponseErrorException extends ErrorCodeException {
    private static final long serialVersionUID = 1L;

    public ResponseErrorException(String message, int errorCode) {
        super(message, errorCode);
    }

}
