package com.sonyericsson.cs.ma.protocol.transport.frame.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F6_013, EC_F6_027;
}
