package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates data that does not follow the expected format.
 */
public class InvalidDataException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public InvalidDataException(final String message) {
        super(message);
    }
}
