package com.sonyericsson.cs.ma.tess.api.logging;

/**
 * Logging service a script gets from its host.
 */
public interface Logging {

    void debug(String message);

    void error(String message);

    void error(String message, Throwable throwable);

    void warning(String message);

    void warning(String message, Throwable throwable);
}
