package com.sonyericsson.cs.ma.protocol.frame;

/**
 * Shared state of the frame parsers.
 */
public final class FrameState {

    /** Shared int flipped by other codec classes; at its default the normal path runs. */
    public static int bitmapIndex;

    private FrameState() {
    }
}
