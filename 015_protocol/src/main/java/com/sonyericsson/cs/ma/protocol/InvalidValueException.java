package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates a value outside its allowed range.
 */
public class InvalidValueException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public InvalidValueException(final String message) {
        super(message);
    }
}
