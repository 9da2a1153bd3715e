/*
 * Hands out Logger instances, by name or with no argument.
 */
package com.sonyericsson.cs.logging;

public interface LoggerFactorySpi {
    Logger getLogger(String name);

    Logger getCallerLogger();
}
