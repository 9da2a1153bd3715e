package com.sonyericsson.cs.ma3.core.startup;

/**
 * Told by the core when it has closed everything, so the application can end.
 */
public interface ApplicationCloser {

    /**
     * @param logEntry why the application is closed
     */
    void applicationClosed(String logEntry);
}
