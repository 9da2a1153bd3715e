package com.sonyericsson.cs.ma.protocol.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the file system, zip and listing support.
 */
public enum ErrorCodes implements LogMarker {
    EC_F4_01F, EC_F4_020;

    /**
     * Error codes of the same series, as some callers name them.
     */
    public enum ErrorCode implements LogMarker {
        EC_F4_00B, EC_F4_019, EC_F4_01A, EC_F4_01B;
    }
}
