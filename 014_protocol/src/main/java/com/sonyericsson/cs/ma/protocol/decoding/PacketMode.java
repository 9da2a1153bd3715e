package com.sonyericsson.cs.ma.protocol.decoding;

/**
 * Shared mode of the packet codecs.
 */
public final class PacketMode {

    /** Shared switch flipped by the packet codecs; at its default 0 the normal path runs. */
    public static int inverted;

    private PacketMode() {
    }
}
