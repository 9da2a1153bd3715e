package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

/**
 * Shared debug switches of the command-line frame engine.
 */
public class ProtocolFlags {

    /** Extra tracing in the frames and parsers. */
    public static boolean verbose;

    /** Flipped by the packet receiver after each frame. */
    public static boolean toggleState;

    /** Read by the validators. */
    public static boolean trackCalls;
}
