package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a missing, malformed or negative reply from the phone.
 */
public class ResponseException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public ResponseException(final String message) {
        super(message);
    }
}
