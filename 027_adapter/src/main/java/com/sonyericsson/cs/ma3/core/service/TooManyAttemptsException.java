package com.sonyericsson.cs.ma3.core.service;

/**
 * Too many failed attempts: the stored login was removed.
 */
public class TooManyAttemptsException extends AdapterException {

    private static final long serialVersionUID = 1L;

    public TooManyAttemptsException() {
        super();
    }
}
