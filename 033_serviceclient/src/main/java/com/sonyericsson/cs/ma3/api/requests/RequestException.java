package com.sonyericsson.cs.ma3.api.requests;

/**
 * A request could not be handed to the server.
 */
public class RequestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
