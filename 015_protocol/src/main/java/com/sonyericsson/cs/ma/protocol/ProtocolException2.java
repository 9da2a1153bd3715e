package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a message that could not be built or decoded.
 */
public class ProtocolException2 extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public ProtocolException2(final String message) {
        super(message);
    }
}
