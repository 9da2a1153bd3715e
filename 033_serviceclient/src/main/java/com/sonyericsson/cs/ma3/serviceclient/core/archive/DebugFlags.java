package com.sonyericsson.cs.ma3.serviceclient.core.archive;

/**
 * Shared switch of the device session; 0 selects the normal path.
 */
public final class DebugFlags {

    public static int enabled;

    private DebugFlags() {
    }
}
