package com.sonyericsson.cs.ostools.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the OS tools.
 */
public enum ErrorCode implements LogMarker {
    EC_C1_000, EC_C1_001, EC_C1_002;
}
