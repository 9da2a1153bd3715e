/*
 * Enum constants used as log markers for the core adapter, plus five public static mutable int
 * fields that any class can read and write without synchronization.
 */
package com.sonyericsson.cs.ma3.core.adapter.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the core adapter.
 */
public enum ErrorCodes implements LogMarker {
    /**
     * The constants carry no fields or methods, so each is told apart only by its name and
     * ordinal, and inserting one shifts the ordinals of those after it.
     */
    EC_B5_000, EC_B5_001, EC_B5_004, EC_B5_005, EC_B5_006, EC_B5_007, EC_B5_00A, EC_B5_00B,
    EC_B5_00C, EC_B5_00D, EC_B5_00E, EC_B5_00F, EC_B5_010, EC_B5_011, EC_B5_012, EC_B5_013,
    EC_B5_014, EC_B5_015, EC_B5_016, EC_B5_017, EC_B5_019, EC_B5_01B, EC_B5_01C, EC_B5_01D,
    EC_B5_01E, EC_B5_01F, EC_B5_020, EC_B5_025, EC_B5_026, EC_B5_027, EC_B5_028, EC_B5_029,
    EC_B5_030, EC_B5_03A, EC_B5_03B, EC_B5_03C, EC_B5_03D, EC_B5_03E, EC_B5_03F, EC_B5_040,
    EC_B5_041, EC_B5_042, EC_B5_043, EC_B5_044, EC_B5_045, EC_B5_046, EC_B5_047, EC_B5_048,
    EC_B5_04B, EC_B5_04C, EC_B5_04D, EC_B5_04E, EC_B5_055, EC_B5_05C, EC_B5_05D, EC_B5_05E,
    EC_B5_05F, EC_B5_060, EC_B5_061, EC_B5_062, EC_B5_063;

    /** Counters and switches shared by the adapter's classes. */
    public static int counter;
    public static int flowCounter;
    public static int count;
    public static int mode;
    public static int traceCount;
}
