package com.sonyericsson.cs.ma3.text.presentation;

/**
 * Thrown when a presentation pattern is malformed.
 */
public class PresentationParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public PresentationParseException(String message) {
        super(message);
    }
}
