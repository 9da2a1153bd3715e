package com.sonyericsson.cs.ma3.serviceclient.core.frame;

/**
 * Shared switch of the frame senders; 0 selects the normal path.
 */
public final class ControlFlags {

    public static int mode;

    private ControlFlags() {
    }
}
