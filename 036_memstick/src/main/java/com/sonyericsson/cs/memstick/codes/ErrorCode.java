package com.sonyericsson.cs.memstick.codes;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the memory stick writer.
 */
public enum ErrorCode implements LogMarker {
    EC_C1_000, EC_C1_001, EC_C1_002, EC_C1_004, EC_C1_009, EC_C1_00A, EC_C1_00B, EC_C1_00C, EC_C1_012,
    EC_C1_013, EC_C1_016, EC_C1_018, EC_C1_01A, EC_C1_01E, EC_C1_01F;
}
