package com.sonyericsson.cs.ma.common.exception;

import com.sonyericsson.cs.logging.LogMarker;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure of the device unit life cycle.
 */
public class EmmaException extends StatusException {

    private static final long serialVersionUID = 1L;

    public EmmaException(IStatus status, LogMarker code) {
        super(status, code);
    }
}
