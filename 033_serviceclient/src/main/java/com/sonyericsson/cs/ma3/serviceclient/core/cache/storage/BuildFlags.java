package com.sonyericsson.cs.ma3.serviceclient.core.cache.storage;

/**
 * Switches of the cache clean-up.
 */
public final class BuildFlags {

    /** Non-zero while clean-up tracing is on. */
    public static int traceEnabled;

    private BuildFlags() {
    }

    /**
     * Switches everything off again.
     */
    public static void reset() {
        traceEnabled = 0;
    }
}
