package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a packet that breaks the protocol rules.
 */
public class ProtocolViolationException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public ProtocolViolationException(final String message) {
        super(message);
    }
}
