package com.sonyericsson.cs.logging;

public interface Logger2 {
    boolean isEnabled();

    void addAppender(ContextProvider cp);

    void info(String message);

    void debug(String message);

    void warn(String message);

    void info(LogMarker marker, String message);

    void info(LogMarker marker, String message, Throwable t);

    void debug(LogMarker marker, String message);

    void debug(LogMarker marker, String message, Throwable t);

    void warn(LogMarker marker, String message);

    void warn(LogMarker marker, String message, Throwable t);
}
