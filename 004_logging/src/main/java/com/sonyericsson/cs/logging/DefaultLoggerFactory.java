package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.log4jExtension.Log4jLoggerAdapter;

class DefaultLoggerFactory implements LoggerFactory {
    @Override
    public Logger2 getLogger(final String key) {
        return new Log4jLoggerAdapter(key, Log.getSharedAdapter());
    }

    @Override
    public Logger2 getCallerLogger() {
        final String callingClass = new Throwable().getStackTrace()[2].getClassName();
        return new Log4jLoggerAdapter(callingClass, Log.getSharedAdapter());
    }
}
