/*
 * A checked exception that carries only a message about a timeout.
 */
package com.sonyericsson.cs.memstick.api;

public class TimeoutException extends Exception {
    private static final long serialVersionUID = 1L;

    public TimeoutException(String message) {
        super(message);
    }
}
