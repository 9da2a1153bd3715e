package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a frame or value outside the accepted size or range.
 */
public class FrameTooLargeException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public FrameTooLargeException(final String message) {
        super(message);
    }
}
