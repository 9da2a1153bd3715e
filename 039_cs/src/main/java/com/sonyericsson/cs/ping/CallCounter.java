package com.sonyericsson.cs.ping;

/**
 * Counts calls made while the proxy configuration flag is on.
 */
public final class CallCounter {

    public static int count;

    private CallCounter() {
    }
}
