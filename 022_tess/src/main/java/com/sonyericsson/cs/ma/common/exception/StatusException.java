package com.sonyericsson.cs.ma.common.exception;

import com.sonyericsson.cs.logging.LogMarker;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure described by a status, with either a message for the user or an error code.
 */
public class StatusException extends CoreException {

    private static final long serialVersionUID = 1L;

    private final IStatus status;

    private final LogMarker code;

    public StatusException(IStatus status, String message) {
        super(message, status.getException());
        this.status = status;
        this.code = null;
    }

    public StatusException(IStatus status, LogMarker code) {
        super(status.getMessage(), status.getException());
        this.status = status;
        this.code = code;
    }

    public IStatus getStatus() {
        return status;
    }

    public LogMarker getCode() {
        return code;
    }
}
