/*
 * Signals a connection failure carrying a numeric error code; ResponseHandler.checkStatus throws
 * it for status -1.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class ConnectionErrorException extends ErrorCodeException {

    private static final long serialVersionUID = 1L;

    public ConnectionErrorException(String message, int errorCode) {
        super(message, errorCode);
    }

}
