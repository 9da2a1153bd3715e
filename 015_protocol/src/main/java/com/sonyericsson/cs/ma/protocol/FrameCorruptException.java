package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a frame that failed its checks (checksum, length, content).
 */
public class FrameCorruptException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public FrameCorruptException(final String message) {
        super(message);
    }
}
