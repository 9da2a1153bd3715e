package com.sonyericsson.cs.ma.protocol.rapi.support.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F8_000;
}
