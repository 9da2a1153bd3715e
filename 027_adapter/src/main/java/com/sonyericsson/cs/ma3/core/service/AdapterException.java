package com.sonyericsson.cs.ma3.core.service;

/**
 * A login or a request the core carried out for the application failed. It is unchecked: the
 * core's models throw it from methods of the UI's interfaces.
 */
public class AdapterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String title;

    public AdapterException() {
        super();
        this.title = null;
    }

    public AdapterException(final String message) {
        super(message);
        this.title = null;
    }

    public AdapterException(final String message, final Throwable cause) {
        super(message, cause);
        this.title = null;
    }

    /**
     * @param title the title of the message for the user
     * @param message the message
     */
    public AdapterException(final String title, final String message) {
        super(message);
        this.title = title;
    }

    /**
     * @param title the title of the message for the user
     * @param message the message
     * @param cause the cause
     */
    public AdapterException(final String title, final String message, final Throwable cause) {
        super(message, cause);
        this.title = title;
    }

    /** @return the title of the message for the user, or null */
    public String getTitle() {
        return title;
    }
}
