package com.sonyericsson.cs.memstick.impl;

/**
 * Counters kept while the debug switch is on.
 */
public final class Counters {

    public static int debugCount;

    private Counters() {
    }
}
