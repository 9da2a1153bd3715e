package com.sonyericsson.cs.ma.base.errors;

import com.sonyericsson.cs.ma3.core.service.AdapterException;

/**
 * Something failed that the core did not expect, e.g. a login failing for a reason not known.
 */
public class UnexpectedException extends AdapterException {

    private static final long serialVersionUID = 1L;

    public UnexpectedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
