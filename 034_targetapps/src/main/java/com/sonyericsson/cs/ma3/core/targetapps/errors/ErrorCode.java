package com.sonyericsson.cs.ma3.core.targetapps.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the target application store.
 */
public enum ErrorCode implements LogMarker {
    EC_B8_000, EC_B8_001, EC_B8_002, EC_B8_003, EC_B8_004, EC_B8_005;
}
