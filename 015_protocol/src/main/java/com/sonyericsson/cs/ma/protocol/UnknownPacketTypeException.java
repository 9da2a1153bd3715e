package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a packet of an unknown type.
 */
public class UnknownPacketTypeException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public UnknownPacketTypeException(final String message) {
        super(message);
    }
}
