package com.sonyericsson.cs.ma.identification.fault.code;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the device identification.
 */
public enum ErrorCode implements LogMarker {
    EC_FA_000, EC_FA_001, EC_FA_002;
}
