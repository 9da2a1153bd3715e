package com.sonyericsson.cs.ma3.serviceclient.core.connection;

/**
 * Holds the session's reloginer, registered when the core starts.
 */
public final class ReloginerRegistry {

    private static volatile Reloginer reloginer;

    private ReloginerRegistry() {
    }

    public static void register(final Reloginer aReloginer) {
        reloginer = aReloginer;
    }
}
