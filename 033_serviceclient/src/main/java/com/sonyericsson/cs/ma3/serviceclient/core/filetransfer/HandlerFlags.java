package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer;

/**
 * Shared switch of the row handlers; false selects the normal path.
 */
public final class HandlerFlags {

    public static boolean verbose;

    private HandlerFlags() {
    }
}
