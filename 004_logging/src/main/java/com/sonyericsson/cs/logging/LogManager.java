package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;

public class LogManager implements LogManagerMBean {
    @Override
    public void dump() {
        final BufferedRollingAppender buff = BufferedRollingAppender.getInstance();
        buff.shutdown();
    }

    @Override
    public String getLevel() {
        return BufferedRollingAppender.getInstance().getLevel().toString();
    }

    @Override
    public void setLevel(final String level) {
        final LogLevel lev = LogLevel.fromString(level);
        BufferedRollingAppender.getInstance().setLevel(lev);
    }
}
