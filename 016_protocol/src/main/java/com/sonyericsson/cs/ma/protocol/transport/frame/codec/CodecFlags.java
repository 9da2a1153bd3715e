package com.sonyericsson.cs.ma.protocol.transport.frame.codec;

/**
 * Shared flag of the frame codecs.
 */
public final class CodecFlags {

    /** Shared boolean flipped by other codec classes; at its default the normal path runs. */
    public static boolean flag;

    private CodecFlags() {
    }
}
