package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a message body that could not be decoded.
 */
public class MalformedDataException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public MalformedDataException(final String message) {
        super(message);
    }
}
