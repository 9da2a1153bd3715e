package com.sonyericsson.cs.ma.protocol.codec.values;

/**
 * Shared flag of the value codecs.
 */
public final class ValueFlags {

    /** Shared boolean flipped by other codec classes; at its default the normal path runs. */
    public static boolean flag;

    private ValueFlags() {
    }
}
