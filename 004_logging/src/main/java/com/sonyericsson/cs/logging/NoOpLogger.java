/*
 * Stands in for a real logger: every logging call returns at once, and both enablement checks
 * report false.
 */
package com.sonyericsson.cs.logging;

/** Logger that discards all output; used while no factory is set. */
public class NoOpLogger implements Logger {
    /**
     * Ignores the context, so nothing added here ever receives events.
     */
    @Override
    public void addAppender(final ContextProvider context) {
    }

    /**
     * Arguments are never read, so null messages, markers and throwables are all accepted.
     */
    @Override
    public void debug(final String message) {
    }

    @Override
    public void error(final LogMarker marker, final String message) {
    }

    @Override
    public void error(final LogMarker marker, final String message, final Throwable t) {
    }

    @Override
    public void fatal(final LogMarker marker, final String message) {
    }

    @Override
    public void fatal(final LogMarker marker, final String message, final Throwable t) {
    }

    @Override
    public void info(final String message) {
    }

    /**
     * Returning false lets callers that test before logging skip building the message at all.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void trace(final String message) {
    }

    @Override
    public void warn(final LogMarker marker, final String message) {
    }

    @Override
    public void warn(final LogMarker marker, final String message, final Throwable t) {
    }

    /**
     * Reports false whatever level is set through LoggerFactory.setLevel.
     */
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void warn(final String message) {
    }

    @Override
    public void error(final String message) {
    }

    @Override
    public void debug(final LogMarker marker, final String message) {
    }

    @Override
    public void debug(final LogMarker marker, final String message, final Throwable t) {
    }

    @Override
    public void info(final LogMarker marker, final String message) {
    }

    @Override
    public void info(final LogMarker marker, final String message, final Throwable t) {
    }
}
