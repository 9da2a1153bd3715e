package com.sonyericsson.cs.ma.protocol.d;

/**
 * Indicates that the map file could not be parsed.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(final String message) {
        super(message);
    }
}
