/*
 * Checked exception thrown by the application file store, with a static counter shared with
 * FileEntry and XmlApplicationFileStore.
 */
package com.sonyericsson.cs.ma3.targetapps;

/**
 * Application file exception
 *
 */
public class AppFileException extends Exception {
    private static final long serialVersionUID = 1L;
    public static int counter;

    public AppFileException(String message) {
        super(message);
    }

    public AppFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
