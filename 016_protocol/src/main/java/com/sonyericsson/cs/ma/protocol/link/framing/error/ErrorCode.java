package com.sonyericsson.cs.ma.protocol.link.framing.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F6_031, EC_F6_032, EC_F6_033, EC_F6_034;
}
