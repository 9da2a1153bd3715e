/*
 * Lists the error codes of the device communication channels as LogMarker constants, so a log
 * entry can be tagged with one; each constant carries nothing beyond its name and order.
 */
package com.sonyericsson.cs.ma3.core.device.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the device communication channels.
 */
public enum ErrorCodes implements LogMarker {
    EC_A4_010, EC_A4_044, EC_A4_046, EC_A4_048, EC_A4_04D, EC_A4_04F, EC_A4_051, EC_A4_05A, EC_A4_05B,
    EC_A4_05F, EC_A4_060, EC_A4_063, EC_A4_068, EC_A4_06D, EC_A4_06F, EC_A4_070, EC_A4_071, EC_A4_073,
    EC_A4_076, EC_A4_077, EC_A4_079, EC_A4_07A, EC_A4_07B, EC_A4_07E, EC_A4_084, EC_A4_088, EC_A4_099,
    EC_A4_09B, EC_A4_09D, EC_A4_102, EC_A4_103, EC_A4_104, EC_A4_106, EC_A4_11C, EC_A4_11D, EC_A4_11E;
}
