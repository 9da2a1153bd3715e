package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * The service does not apply to the phone.
 */
public class NotApplicableException extends ScriptServiceStateException {

    private static final long serialVersionUID = 1L;

    public NotApplicableException(String message, Throwable cause) {
        super(message, cause);
    }
}
