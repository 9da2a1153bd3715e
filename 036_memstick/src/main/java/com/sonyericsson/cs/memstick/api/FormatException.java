/*
 * A checked exception that carries only a message about format.
 */
package com.sonyericsson.cs.memstick.api;

public class FormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public FormatException(String message) {
        super(message);
    }
}
