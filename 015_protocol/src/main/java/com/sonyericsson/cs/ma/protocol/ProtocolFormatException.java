package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates data of the wrong format.
 */
public class ProtocolFormatException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public ProtocolFormatException(final String message) {
        super(message);
    }
}
