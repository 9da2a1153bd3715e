package com.sonyericsson.cs.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sonyericsson.cs.logging.internal.InternalErrorCodes;
import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;
import com.sonyericsson.cs.logging.log4jExtension.LogEventObject;

class LoggingTest {
    @Test
    void loggerWritesAtTheAskedLevelAndCountsCodedErrors() throws Exception {
        LoggerFactory.setFactory(LoggerFactory.createFactory());
        List<LoggingEvent> events = new ArrayList<>();
        BufferedRollingAppender.getInstance().addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                if (((LogEventObject) event.getMessage()).getArgs()[0].toString().startsWith("test ")) {
                    events.add(event);
                }
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });

        Logger logger = LoggerFactory.getLogger();
        logger.debug("test debug");
        logger.info("test info");
        logger.warn("test warn");
        logger.error(InternalErrorCodes.EC_FF_000, "test error");
        LoggerFactory.getLogManager().dump();

        List<Level> levels = new ArrayList<>();
        for (LoggingEvent event : events) {
            levels.add(event.getLevel());
            assertEquals(LoggingTest.class.getName(), event.getLoggerName());
        }
        assertEquals(List.of(Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR), levels);
        assertEquals(Integer.valueOf(1), LoggerFactory.getLogManager().getLogData().get("EC_FF_000"));
    }

    @Test
    void timestampIsTheSameWithTheDebugFlagSet() {
        String plain = LoggerFactory.formatTimestamp(0L);
        LogContext.debug = true;
        try {
            assertEquals(plain, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> LoggerFactory.formatTimestamp(0L)));
        } finally {
            LogContext.debug = false;
            LoggerFactory.toggle = false;
        }
    }

    @Test
    void errorWarnAndFatalWithAnExceptionKeepTheThreadsContext() {
        LoggerFactory.setFactory(LoggerFactory.createFactory());
        List<LoggingEvent> events = capture();
        Logger logger = LoggerFactory.getLogger();
        logger.addAppender(() -> new LogContext("test key", true).withValue("test value"));
        try {
            logger.error(InternalErrorCodes.EC_FF_FFF, "test error", new Exception());
            logger.warn(InternalErrorCodes.EC_FF_FFF, "test warn", new Exception());
            logger.fatal(InternalErrorCodes.EC_FF_FFF, "test fatal", new Exception());
        } finally {
            logger.addAppender(null);
        }
        LoggerFactory.getLogManager().dump();

        assertEquals(3, events.size());
        for (LoggingEvent event : events) {
            assertEquals("test value", ((LogEventObject) event.getMessage()).getTagMap().get("test key"));
        }
    }

    private static List<LoggingEvent> capture() {
        List<LoggingEvent> events = new ArrayList<>();
        BufferedRollingAppender.getInstance().addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                if (((LogEventObject) event.getMessage()).getArgs()[0].toString().startsWith("test ")) {
                    events.add(event);
                }
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        return events;
    }

    @Test
    void configuredBufferSizeHoldsOnceTheLogIsOpen(@TempDir File dir) {
        LoggerFactory.setFactory(LoggerFactory.createFactory());
        BufferedRollingAppender appender = BufferedRollingAppender.getInstance();
        appender.configure(LogLevel.DEBUG, 1000, 0, 0);
        appender.open(null, false, dir.getPath(), "test%d{yyyyMMdd}", false, false, null, 100, 1000000L, false);
        List<LoggingEvent> events = capture();
        Logger logger = LoggerFactory.getLogger();
        for (int i = 0; i < 600; i++) {
            logger.info("test " + i);
        }
        int dispatchedEarly = events.size();
        LoggerFactory.shutdown();

        assertEquals(0, dispatchedEarly);
    }
}
