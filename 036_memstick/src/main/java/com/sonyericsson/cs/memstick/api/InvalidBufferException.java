package com.sonyericsson.cs.memstick.api;

import java.io.IOException;

/**
 * Thrown when the image stream or a buffer read from it cannot be used.
 */
public class InvalidBufferException extends IOException {
    private static final long serialVersionUID = 1L;

    public InvalidBufferException(String message) {
        super(message);
    }
}
