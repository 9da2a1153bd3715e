/*
 * Signals an unrecoverable error carrying a numeric code; ResponseHandler.checkStatus throws it
 * for status -4.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class FatalErrorException extends ErrorCodeException {
    private static final long serialVersionUID = 1L;

    public FatalErrorException(String message, int errorCode) {
        super(message, errorCode);
    }
}
