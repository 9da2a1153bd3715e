package com.sonyericsson.cs.ma.protocol.bhq1;

/**
 * Shared state of the BHQ1 transfer.
 */
public final class ProtocolState {

    /** Shared counter flipped by the transfer; at its default the normal path runs. */
    public static int counter;

    private ProtocolState() {
    }
}
