package com.sonyericsson.cs.ma.protocol.d;

/**
 * Indicates that an address range could not be split or filled.
 */
public class RangeException extends Exception {

    private static final long serialVersionUID = 1L;

    public RangeException(final String message) {
        super(message);
    }
}
