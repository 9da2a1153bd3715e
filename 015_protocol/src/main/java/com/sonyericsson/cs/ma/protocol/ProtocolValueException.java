package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a protocol value that is not supported.
 */
public class ProtocolValueException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public ProtocolValueException(final String message) {
        super(message);
    }
}
