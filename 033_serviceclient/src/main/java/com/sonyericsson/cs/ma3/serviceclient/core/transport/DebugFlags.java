package com.sonyericsson.cs.ma3.serviceclient.core.transport;

/**
 * Debug switches of the transport.
 */
public final class DebugFlags {

    public static boolean verbose;

    private DebugFlags() {
    }
}
