package com.sonyericsson.cs.memstick.api;

/**
 * Thrown when the image data is of a kind that cannot be written.
 */
public class UnsupportedDataException extends DataException {
    private static final long serialVersionUID = 1L;

    public UnsupportedDataException(String message) {
        super(message);
    }
}
