package com.sonyericsson.cs.ma.common.exception;

/**
 * A failure of the client core, with an optional title for the user.
 */
public class CoreException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String title;

    public CoreException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public CoreException(String title, String message, Throwable cause) {
        super(message, cause);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
