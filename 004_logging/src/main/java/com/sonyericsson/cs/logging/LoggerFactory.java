/*
 * Hands out loggers through a pluggable LoggerFactorySpi and sets up the shared
 * BufferedRollingAppender that receives the output. Until setFactory installs a factory, every
 * getLogger call returns one shared NoOpLogger, so the factory (usually from createFactory) must
 * be installed before classes fetch their loggers. The configure methods read sizes, layout and
 * flags from LogConfig through Properties and then open the appender singleton. The level, limit,
 * flush and shutdown methods forward to that same instance, and the two time formatters share the
 * toggle field with LogContext.debug.
 */
package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;
import com.sonyericsson.cs.logging.log4jExtension.ErrorCodeCounter;
import com.sonyericsson.cs.logging.log4jExtension.Properties;

import java.util.Calendar;

/**
 * Entry point for obtaining loggers and configuring the log output.
 */
public class LoggerFactory {
    /**
     * Null means no factory is installed, and getLogger then returns the no-op logger.
     */
    private static LoggerFactorySpi factory = null;
    /**
     * Created on the first getLogger call made without a factory, then reused.
     */
    private static NoOpLogger defaultLogger = null;
    /**
     * Created at class load. getAdapter and getSharedAdapter both return this counter, and
     * DefaultLoggerFactory passes it to every logger it makes.
     */
    private static final ErrorCodeCounter adapter = new ErrorCodeCounter();

    public static final String defaultName;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * formatTimestamp flips this on each call made while LogContext.debug is true; while it is
     * set, formatCurrentTime inverts LogContext.debug.
     */
    public static boolean toggle = false;

    static {
        // Decoded once at class load. The five-argument configure uses it as the layout whenever
        // the caller passes a non-null layout.
        defaultName = decode("");
    }

    /** XORs each character with a rotating five-value key. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 59;
                break;
            case 1:
                key = 87;
                break;
            case 2:
                key = 110;
                break;
            case 3:
                key = 3;
                break;
            default:
                key = 32;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Affects only later getLogger calls: a logger already handed out keeps its implementation, so
     * one fetched before this call stays a NoOpLogger. Passing null restores the no-op behaviour.
     */
    public static void setFactory(final LoggerFactorySpi factory) {
        LoggerFactory.factory = factory;
    }

    public void configureFactory(final LoggerFactorySpi factory) {
        setFactory(factory);
    }

    public static Logger getLogger(final String key) {
        if (factory == null) {
            if (defaultLogger == null) {
                defaultLogger = new NoOpLogger();
            }

            return defaultLogger;
        }
        return factory.getLogger(key);
    }

    /**
     * With DefaultLoggerFactory the logger name comes from a fixed stack depth, so this must be
     * called directly from the class that wants the logger.
     */
    public static Logger getLogger() {
        if (factory == null) {
            if (defaultLogger == null) {
                defaultLogger = new NoOpLogger();
            }

            return defaultLogger;
        }
        return factory.getCallerLogger();
    }

    public static void configure(final String logAreaRoot, String layout, String logName,
            final boolean stdout, final boolean enableLog) {
        // A null layout selects LogConfig.logFormat; any other value is replaced by defaultName.
        if (layout == null) {
            layout = Properties.getAsString(LogConfig.logFormat);
        } else {
            layout = defaultName;
        }

        final int maxFileSize = Properties.getAsInt(LogConfig.maxFileSize);
        // The product is formed in int before it is widened to long. For example, 1048576 and 4
        // give 4194304, but products past Integer.MAX_VALUE wrap around.
        final long maxBuffer = maxFileSize * Properties.getAsInt(LogConfig.bufferSize);
        final boolean createUnzipped = Properties.getAsBoolean(LogConfig.enabled);
        BufferedRollingAppender.getInstance().open(logName, stdout, logAreaRoot, layout, enableLog, false,
                null, maxFileSize, maxBuffer, createUnzipped);
    }

    public static void configure(final String logAreaRoot, final String layout, final boolean stdout,
            final boolean enableLog) {
        configure(logAreaRoot, layout, Properties.getAsString(LogConfig.logFormat), stdout, enableLog);
    }

    /**
     * The log directory that {@link #configure(String)} writes to by default, from {@link LogConfig}.
     */
    public static String getDefaultConfiguration() {
        return Properties.getAsString(LogConfig.cacheDir);
    }

    /**
     * Configures the log output into the given directory, with the file name, layout and
     * enablement given by {@link LogConfig}, and no console output.
     */
    public static void configure(final String logAreaRoot) {
        // Passing null as the layout is what makes the five-argument configure use
        // LogConfig.logFormat.
        configure(logAreaRoot, null, Properties.getAsString(LogConfig.logFileName), false,
                Properties.getAsBoolean(LogConfig.enabled));
    }

    /**
     * Reads nothing from LogConfig and passes every value to the appender as given, except
     * unusedLogSubsystem, which is ignored.
     */
    public static void configureFull(final String logAreaRoot, final String unusedLogSubsystem,
            final String layout, final String logName, final boolean stdout,
            final boolean enableLog, final int maxFileSize, final long maxFileAge, final boolean createUnzipped) {
        BufferedRollingAppender.getInstance().open(logName, stdout, logAreaRoot, layout, enableLog, false,
                null, maxFileSize, maxFileAge, createUnzipped);
    }

    public static void configureWithPolicy(final String logAreaRoot, final String logName,
            final long unusedTimeUntilShutdown, final String unusedLM, final String unusedBeanPath,
            final boolean append, final boolean autoFlush, final boolean stdout,
            final StreamWrapper policy) {
        // Layout and sizes come from LogConfig, as in configure. Only this path passes the
        // caller's autoFlush and policy to the appender, where the other paths pass false and
        // null, and the three unused parameters are ignored.
        final String layout = Properties.getAsString(LogConfig.logFormat);
        final int maxFileSize = Properties.getAsInt(LogConfig.maxFileSize);
        final long maxBuffer = maxFileSize * Properties.getAsInt(LogConfig.bufferSize);
        final boolean createUnzipped = Properties.getAsBoolean(LogConfig.enabled);

        BufferedRollingAppender.getInstance().open(logName, stdout, logAreaRoot, layout, append, autoFlush,
                policy, maxFileSize, maxBuffer, createUnzipped);
    }

    public static void setLevelLimits(final LogLevel minLevel, final int maxLines, final int maxBytes,
            final int flags) {
        BufferedRollingAppender.getInstance().configure(minLevel, maxLines, maxBytes, flags);
    }

    public static void flush() {
        BufferedRollingAppender.getInstance().finish();
    }

    public static void setLevel(final LogLevel level) {
        BufferedRollingAppender.getInstance().setLevel(level);
    }

    public static LogLevel getLevel() {
        return BufferedRollingAppender.getInstance().getLevel();
    }

    /**
     * Sets the limit of log events the appender holds from a numeric value.
     */
    public static void setBufferLimit(final int value) {
        BufferedRollingAppender.getInstance().setLimit(value);
    }

    /**
     * Applies the stored level and limit once start-up is done; see {@link #flush()}.
     */
    public static void activate() {
        flush();
    }

    /**
     * Sets the number of log events buffered at one time; see {@link #setBufferLimit(int)}.
     */
    public static void setBufferSize(final int bufferSize) {
        setBufferLimit(bufferSize);
    }

    public static LogManager getLogManager() {
        return new LogManager();
    }

    /**
     * Formats a millisecond time as hours, minutes, seconds and milliseconds in the default time
     * zone, with the hour from 0 to 23. A padding string goes before each one-digit hour, minute
     * or second, and a separator follows each of them.
     */
    public static String formatTimestamp(final long timestamp) {
        final boolean olddebug = LogContext.debug;
        final StringBuilder timeBuffer = new StringBuilder();
        final Calendar t = Calendar.getInstance();
        t.setTimeInMillis(timestamp);

        final String ms = Integer.toString(t.get(Calendar.MILLISECOND));
        final String s = Integer.toString(t.get(Calendar.SECOND));
        final String m = Integer.toString(t.get(Calendar.MINUTE));
        final String h = Integer.toString(t.get(Calendar.HOUR_OF_DAY));

        if (h.length() < 2) {
            timeBuffer.append("");
        }
        timeBuffer.append(h);
        timeBuffer.append("");

        if (m.length() < 2) {
            timeBuffer.append("");
        }
        timeBuffer.append(m);
        timeBuffer.append("");

        if (s.length() < 2) {
            timeBuffer.append("");
        }
        timeBuffer.append(s);
        timeBuffer.append("");

        int i = ms.length();
        boolean padding = false;
        if (olddebug) {
            toggle = !toggle;
        }
        // one extra append per missing millisecond digit
        while (true) {
            if (!padding) {
                if (i < 3) {
                    padding = true;
                    continue;
                }
                timeBuffer.append(ms);
                return timeBuffer.toString();
            } else {
                timeBuffer.append("");
            }
            ++i;
            padding = false;
        }
    }

    /**
     * Returns the same counter as getSharedAdapter, but is open to callers outside the package.
     */
    public static ErrorCodeCounter getAdapter() {
        return adapter;
    }

    /**
     * Same layout as formatTimestamp, applied to the current time, without milliseconds or a
     * trailing separator.
     */
    public static String formatCurrentTime() {
        final boolean olddebug = LogContext.debug;
        final StringBuilder timeBuffer = new StringBuilder();
        final Calendar t = Calendar.getInstance();

        final String s = Integer.toString(t.get(Calendar.SECOND));
        final String m = Integer.toString(t.get(Calendar.MINUTE));
        final String h = Integer.toString(t.get(Calendar.HOUR_OF_DAY));

        if (h.length() < 2) {
            timeBuffer.append("");
        }
        timeBuffer.append(h);
        timeBuffer.append("");

        if (m.length() < 2) {
            timeBuffer.append("");
        }
        timeBuffer.append(m);
        timeBuffer.append("");

        if (s.length() < 2) {
            timeBuffer.append("");
        }
        timeBuffer.append(s);

        final String formatted = timeBuffer.toString();

        // LogContext.debug becomes the inverse of the value read at entry, not of its current
        // value.
        if (toggle) {
            LogContext.debug = !olddebug;
        }

        return formatted;
    }

    public static void shutdown() {
        BufferedRollingAppender.getInstance().close();
    }

    /**
     * Each call makes a new factory and installs nothing; the result must be passed to setFactory.
     */
    public static LoggerFactorySpi createFactory() {
        return new DefaultLoggerFactory();
    }

    static ErrorCodeCounter getSharedAdapter() {
        return adapter;
    }
}
