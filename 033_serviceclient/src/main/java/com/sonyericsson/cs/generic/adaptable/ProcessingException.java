package com.sonyericsson.cs.generic.adaptable;

/**
 * The content behind an {@link Adaptable} could not be processed.
 */
public class ProcessingException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
