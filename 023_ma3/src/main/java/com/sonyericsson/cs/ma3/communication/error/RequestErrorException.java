/*
 * Signals a request-side error carrying a numeric code; ResponseHandler.checkStatus throws it for
 * status -2.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class RequestErrorException extends ErrorCodeException {

    private static final long serialVersionUID = 1L;

    public RequestErrorException(String message, int errorCode) {
        super(message, errorCode);
    }

}
