/*
 * Immutable outcome of a service method: a result type plus an optional message and cause. Both
 * are null when a shorter constructor is used.
 */
package com.sonyericsson.cs.ma.tess.api.service;

/**
 * What a service method returns: how the service ended, with an optional message and cause.
 */
public class ServiceResult {

    private final ServiceResultType type;

    private final String message;

    private final Throwable cause;

    public ServiceResult(ServiceResultType type) {
        this(type, null, null);
    }

    public ServiceResult(ServiceResultType type, String message) {
        this(type, message, null);
    }

    public ServiceResult(ServiceResultType type, String message, Throwable cause) {
        this.type = type;
        this.message = message;
        this.cause = cause;
    }

    public ServiceResultType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        // Prints the type alone when there is no message, e.g. USER_CANCELED. With the message "no
        // card" it gives "USER_CANCELED: no card".
        return type + (message == null ? "" : ": " + message);
    }
}
