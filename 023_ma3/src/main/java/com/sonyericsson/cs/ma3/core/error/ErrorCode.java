package com.sonyericsson.cs.ma3.core.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the tagged text parser and the bundle starter.
 */
public enum ErrorCode implements LogMarker {
    EC_C3_002, EC_C3_003, EC_C3_004, EC_C3_005;
}
