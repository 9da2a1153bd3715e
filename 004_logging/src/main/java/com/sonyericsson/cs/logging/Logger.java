package com.sonyericsson.cs.logging;

public interface Logger {
    boolean isEnabled();

    boolean isDebugEnabled();

    void addAppender(ContextProvider context);

    void trace(String message);

    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void debug(LogMarker marker, String message);

    void debug(LogMarker marker, String message, Throwable t);

    void info(LogMarker marker, String message);

    void info(LogMarker marker, String message, Throwable t);

    void warn(LogMarker marker, String message);

    void warn(LogMarker marker, String message, Throwable t);

    void error(LogMarker marker, String message);

    void error(LogMarker marker, String message, Throwable t);

    void fatal(LogMarker marker, String message);

    void fatal(LogMarker marker, String message, Throwable t);

    // Other names the callers use for the methods above.

    default void log(String message) {
        info(message);
    }

    default void log(LogMarker marker, String message) {
        error(marker, message);
    }

    default void log(LogMarker marker, String message, Throwable t) {
        error(marker, message, t);
    }

    default void logDebug(String message) {
        debug(message);
    }

    default void logDebug(LogMarker marker, String message, Throwable t) {
        debug(marker, message, t);
    }

    default void warning(String message) {
        warn(message);
    }

    default void logWarning(String message) {
        warn(message);
    }

    default void warning(LogMarker marker, String message) {
        warn(marker, message);
    }

    default void reportWarning(LogMarker marker, String message) {
        warn(marker, message);
    }

    default void warning(LogMarker marker, String message, Throwable t) {
        warn(marker, message, t);
    }

    default void warnWithCause(LogMarker marker, String message, Throwable t) {
        warn(marker, message, t);
    }

    default void logError(String message) {
        error(message);
    }

    default void logError(LogMarker marker, String message) {
        error(marker, message);
    }

    default void reportError(LogMarker marker, String message) {
        error(marker, message);
    }

    default void report(LogMarker marker, String message) {
        error(marker, message);
    }

    default void logError(LogMarker marker, String message, Throwable t) {
        error(marker, message, t);
    }

    default void logException(LogMarker marker, String message, Throwable t) {
        error(marker, message, t);
    }

    default void errorWithCause(LogMarker marker, String message, Throwable t) {
        error(marker, message, t);
    }

    default void severe(LogMarker marker, String message, Throwable t) {
        fatal(marker, message, t);
    }
}
