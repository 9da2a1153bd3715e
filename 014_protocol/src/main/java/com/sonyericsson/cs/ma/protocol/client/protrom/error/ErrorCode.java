/*
 * Bare LogMarker constants without state; only name and ordinal distinguish them.
 */
package com.sonyericsson.cs.ma.protocol.client.protrom.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F7_006, EC_F7_017, EC_F7_018, EC_F7_019, EC_F7_01A, EC_F7_01B, EC_F7_01C;
}
