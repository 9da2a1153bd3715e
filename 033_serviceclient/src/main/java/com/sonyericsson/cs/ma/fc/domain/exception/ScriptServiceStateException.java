package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * A service run on a phone ended in an error state.
 */
public class ScriptServiceStateException extends ServiceExecutionException {

    private static final long serialVersionUID = 1L;

    public ScriptServiceStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
