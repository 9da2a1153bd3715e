package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * Sets the log level for a session: debug for a client that logs in detail, the configured level
 * otherwise; when the session ends the level is put back and the log written out.
 */
public class LogController {

    private final boolean debug;
    private LogLevel previous;

    /**
     * @param debug true to log at debug level during the session
     */
    public LogController(final boolean debug) {
        this.debug = debug;
    }

    /** The session starts. */
    public void start() {
        previous = LoggerFactory.getLevel();
        if (debug) {
            LoggerFactory.setLevel(LogLevel.DEBUG);
        }
    }

    /** The session ends. */
    public void stop() {
        if (previous != null) {
            LoggerFactory.setLevel(previous);
            previous = null;
        }
        LoggerFactory.flush();
    }
}
