/*
 * A checked exception that carries only a message about a stream.
 */
package com.sonyericsson.cs.memstick.api;

public class StreamException extends Exception {
    private static final long serialVersionUID = 1L;

    public StreamException(String message) {
        super(message);
    }
}
