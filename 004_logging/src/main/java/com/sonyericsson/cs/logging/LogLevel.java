/*
 * Mirrors log4j's levels as fixed LogLevel constants that carry log4j's integer value, name and
 * syslog number. It also converts integers or names back to those constants, falling back to DEBUG
 * or to a default the caller chooses. Higher values mean more severe levels, and isEnabledFor
 * compares these values to decide whether a threshold admits a level.
 */
package com.sonyericsson.cs.logging;

import org.apache.log4j.Level;

/**
 * Log levels built from the corresponding log4j Level values, so that
 * application code does not use the log4j Level class directly.
 */
public class LogLevel {
    public static final LogLevel INFO = new LogLevel(Level.INFO.toInt(), Level.INFO
            .toString(), Level.INFO.getSyslogEquivalent());
    public static final LogLevel DEBUG = new LogLevel(Level.DEBUG.toInt(), Level.DEBUG
            .toString(), Level.DEBUG.getSyslogEquivalent());
    public static final LogLevel TRACE = new LogLevel(Level.TRACE.toInt(), Level.TRACE
            .toString(), Level.TRACE.getSyslogEquivalent());
    public static final LogLevel WARN = new LogLevel(Level.WARN.toInt(), Level.WARN
            .toString(), Level.WARN.getSyslogEquivalent());
    public static final LogLevel FATAL = new LogLevel(Level.FATAL.toInt(), Level.FATAL
            .toString(), Level.FATAL.getSyslogEquivalent());
    public static final LogLevel ERROR = new LogLevel(Level.ERROR.toInt(), Level.ERROR
            .toString(), Level.ERROR.getSyslogEquivalent());
    public static final LogLevel ALL = new LogLevel(Level.ALL.toInt(), Level.ALL.toString(),
            Level.ALL.getSyslogEquivalent());

    /**
     * The log4j integer for the level, for example 10000 for DEBUG and 30000 for WARN.
     */
    private final int value;
    private final String name;
    private final int syslogEquivalent;

    /**
     * Protected so subclasses can add levels, but fromString only returns the seven constants
     * declared here, and fromIntOrDefault returns one of them or the given default.
     */
    protected LogLevel(final int value, final String name, final int syslogEquivalent) {
        this.value = value;
        this.name = name;
        this.syslogEquivalent = syslogEquivalent;
    }

    /** Convert an integer to a log level, return DEBUG as on error. */
    public static LogLevel fromInt(final int levelNo) {
        return fromIntOrDefault(levelNo, DEBUG);
    }

    /** Convert a string to an enum/log level, return {@link #DEBUG} as default. */
    public static LogLevel fromString(final String levelStr) {
        // Null, empty and unrecognised names all yield DEBUG. Matching is exact and case-sensitive
        // against the log4j names, so "WARN" gives WARN but "warn" gives DEBUG.
        LogLevel level = DEBUG;

        if (levelStr != null && levelStr.length() != 0) {
            if (levelStr.equals(INFO.toString())) {
                level = INFO;
            } else if (levelStr.equals(ERROR.toString())) {
                level = ERROR;
            } else if (levelStr.equals(FATAL.toString())) {
                level = FATAL;
            } else if (levelStr.equals(TRACE.toString())) {
                level = TRACE;
            } else if (levelStr.equals(ALL.toString())) {
                level = ALL;
            } else if (levelStr.equals(WARN.toString())) {
                level = WARN;
            } else {
                level = DEBUG;
            }
        }

        return level;
    }

    /** Convert an integer to a log level, return a default level on error. */
    public static LogLevel fromIntOrDefault(final int levelNo, final LogLevel defaultLevel) {
        // Any value that matches no constant, such as 15000, returns the default exactly as given,
        // even if it is null.
        if (levelNo == INFO.getValue()) {
            return INFO;
        } else if (levelNo == ERROR.getValue()) {
            return ERROR;
        } else if (levelNo == FATAL.getValue()) {
            return FATAL;
        } else if (levelNo == TRACE.getValue()) {
            return TRACE;
        } else if (levelNo == ALL.getValue()) {
            return ALL;
        } else if (levelNo == WARN.getValue()) {
            return WARN;
        } else if (levelNo == DEBUG.getValue()) {
            return DEBUG;
        } else {
            return defaultLevel;
        }
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public int getSyslogEquivalent() {
        return this.syslogEquivalent;
    }

    public boolean isEnabledFor(final LogLevel level) {
        boolean result;

        // A threshold admits levels whose value is at least its own. WARN (30000) admits ERROR
        // (40000) but not INFO (20000), and ALL, whose value is log4j's Integer.MIN_VALUE, admits
        // every level.
        if (this.getValue() <= level.getValue()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
