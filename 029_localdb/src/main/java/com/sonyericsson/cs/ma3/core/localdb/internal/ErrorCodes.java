/*
 * Constants that mark log entries of the local database through the LogMarker interface. They
 * carry no fields or behaviour of their own.
 */
package com.sonyericsson.cs.ma3.core.localdb.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the local database.
 */
public enum ErrorCodes implements LogMarker {
    EC_B4_000, EC_B4_001, EC_B4_002, EC_B4_003, EC_B4_004, EC_B4_00D, EC_B4_012, EC_B4_015, EC_B4_016,
    EC_B4_017, EC_B4_018, EC_B4_019, EC_B4_01A, EC_B4_01B, EC_B4_01C, EC_B4_01D, EC_B4_021, EC_B4_022,
    EC_B4_023, EC_B4_024, EC_B4_025, EC_B4_026, EC_B4_027, EC_B4_028, EC_B4_02E, EC_B4_02F, EC_B4_030;
}
