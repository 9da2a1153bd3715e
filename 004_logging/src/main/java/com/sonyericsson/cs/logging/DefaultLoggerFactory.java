/*
 * Creates log4j-backed loggers that share LoggerFactory's one ErrorCodeCounter, each named by a
 * key or by the calling class.
 */
package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.log4jExtension.Log4jLoggerAdapter;

class DefaultLoggerFactory implements LoggerFactorySpi {
    @Override
    public Logger getLogger(final String key) {
        return new Log4jLoggerAdapter(key, LoggerFactory.getSharedAdapter());
    }

    @Override
    public Logger getCallerLogger() {
        // Frames 0 and 1 are this method and LoggerFactory.getLogger(), so index 2 names the class
        // that asked for the logger.
        final String callingClass = new Throwable().getStackTrace()[2].getClassName();
        return new Log4jLoggerAdapter(callingClass, LoggerFactory.getSharedAdapter());
    }
}
