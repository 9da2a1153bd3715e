package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a block list that could not be decoded.
 */
public class ProtocolException3 extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public ProtocolException3(final String message) {
        super(message);
    }
}
