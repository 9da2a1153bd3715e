package com.sonyericsson.cs.ma3.serviceclient.core.connection;

/**
 * Holds the session's reloginer for the classes that learn the server ended the session.
 */
public final class ReloginerRegistry {

    private static volatile Reloginer reloginer;

    private ReloginerRegistry() {
    }

    public static void register(final Reloginer aReloginer) {
        reloginer = aReloginer;
    }

    /** @return the registered reloginer, or null */
    public static Reloginer get() {
        return reloginer;
    }
}
