package com.sonyericsson.cs.memstick.api;

/**
 * Exception propagated when the memstick system library could not be loaded.
 */
public class LibraryLoadException extends Exception {

    /**
     * Serial version unique identifier.
     */
    public static final long serialVersionUID = 1L;

    public LibraryLoadException(String message) {
        super(message);
    }
}
