package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * The service chosen for a device unit could not be synchronized, or not now.
 */
public class ServiceSynchronizationException extends SynchronizationException {

    private static final long serialVersionUID = 1L;

    public ServiceSynchronizationException(String message) {
        super(message);
    }

    public ServiceSynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
