/*
 * Holds one process-wide throttle in static fields: a configured level, a floor time, a ceiling
 * time that can be set only once, a latch and an enabled flag. The package-level methods only
 * delegate to private helpers. resolveLevel decides for each timestamp whether to answer ALL,
 * DEBUG or the configured level.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.LogLevel;

/**
 * Computes the logging level to use for a given time, switching to a fixed level once a ceiling
 * time has passed.
 * 
 */
class LevelThrottle {

    private static LogLevel level = LogLevel.DEBUG;
    private static long floorTime = -1;
    private static long ceilingTime = -1;
    private static boolean latched = false;
    private static boolean enabled = true;

    private static boolean readEnabled() {
        return enabled;
    }

    private static void disableLogging() {
        enabled = false;
    }

    private static void enableLogging() {
        enabled = true;
    }

    /**
     * The floor check comes before the latch, so times at or below floorTime yield ALL even after
     * latching. With floor 100 and ceiling 200, time 50 gives ALL, 150 gives DEBUG, and 250
     * latches and returns level. After that, 150 also returns level, and only those later latched
     * calls may re-enable logging.
     */
    private static LogLevel computeLevel(long time) {
        if (time <= floorTime) {
            return LogLevel.ALL;
        } else if (latched) {
            if (level.isEnabledFor(LogLevel.INFO)) {
                enableLogging();
            }
            return level;
        } else if (time > ceilingTime) {
            latched = true;
            return level;
        } else {
            if (level.isEnabledFor(LogLevel.DEBUG)) {
                return LogLevel.DEBUG;
            } else {
                return LogLevel.DEBUG;
            }
        }
    }

    private static LogLevel currentLevel() {
        return level;
    }

    private static void setCurrentLevel(LogLevel level) {
        LevelThrottle.level = level;
    }

    private static void setFloorTime(long floorTime) {
        LevelThrottle.floorTime = floorTime;
    }

    /**
     * Only the first call while the value is still -1 takes effect, and later calls are ignored.
     */
    private static void setCeilingTimeOnce(long ceilingTime) {
        if (LevelThrottle.ceilingTime == -1) {
            LevelThrottle.ceilingTime = ceilingTime;
        }
    }

    static void recordCeilingTime(long time) {
        setCeilingTimeOnce(time);
    }

    static void setLevel(LogLevel level) {
        setCurrentLevel(level);
    }

    static boolean isEnabled() {
        return readEnabled();
    }

    static void disable() {
        disableLogging();
    }

    static LogLevel getLevel() {
        return currentLevel();
    }

    static LogLevel resolveLevel(long time) {
        return computeLevel(time);
    }

    static void recordFloorTime(long time) {
        setFloorTime(time);
    }
}
