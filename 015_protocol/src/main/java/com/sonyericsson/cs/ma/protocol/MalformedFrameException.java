package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a frame whose bytes could not be decoded.
 */
public class MalformedFrameException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public MalformedFrameException(final String message) {
        super(message);
    }
}
