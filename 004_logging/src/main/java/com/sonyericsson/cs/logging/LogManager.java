/*
 * JMX bean that forwards dump, level reads and level changes to the singleton
 * BufferedRollingAppender; dump does this by shutting the appender down.
 */
package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;

import java.util.Map;

public class LogManager implements LogManagerMBean {
    @Override
    public void dump() {
        BufferedRollingAppender.getInstance().shutdown();
    }

    @Override
    public String getLevel() {
        return BufferedRollingAppender.getInstance().getLevel().toString();
    }

    @Override
    public void setLevel(final String level) {
        // Null, empty or unknown names set DEBUG through LogLevel.fromString.
        BufferedRollingAppender.getInstance().setLevel(LogLevel.fromString(level));
    }

    /** The number of events logged so far for each error code. */
    public Map<String, Integer> getLogData() {
        return LoggerFactory.getAdapter().snapshot();
    }
}
