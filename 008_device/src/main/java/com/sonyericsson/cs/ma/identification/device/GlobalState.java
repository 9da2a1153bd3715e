package com.sonyericsson.cs.ma.identification.device;

/**
 * Switch shared by the identifier readers.
 */
final class GlobalState {

    /** Raised by the identifier reading. */
    static int counter;

    private GlobalState() {
    }
}
