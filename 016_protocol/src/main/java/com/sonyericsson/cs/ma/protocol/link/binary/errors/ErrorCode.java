/*
 * Error codes that mark log entries of the binary link package, each constant being a LogMarker.
 */
package com.sonyericsson.cs.ma.protocol.link.binary.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F6_007, EC_F6_00F, EC_F6_012, EC_F6_036, EC_F6_037, EC_F6_038, EC_F6_039, EC_F6_03A, EC_F6_03B, EC_F6_03C;
}
