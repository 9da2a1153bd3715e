package com.sonyericsson.cs.ma.probe.error.code;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the device probing.
 */
public enum ErrorCode implements LogMarker {
    EC_D4_001;
}
