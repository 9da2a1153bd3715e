package com.sonyericsson.cs.ma3.updateservice.dialog;

/**
 * Interface for implementing application shut-down.
 *
 */
public interface ApplicationCloser {
    /**
     * Closes the application.
     */
    public void closeApplication();
}
