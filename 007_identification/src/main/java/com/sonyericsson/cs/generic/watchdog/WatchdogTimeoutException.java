package com.sonyericsson.cs.generic.watchdog;

/**
 * The guarded work was stopped by its {@link Watchdog}.
 */
public class WatchdogTimeoutException extends Exception {

    private static final long serialVersionUID = 1L;

    public WatchdogTimeoutException(String message) {
        super(message);
    }
}
