package com.sonyericsson.cs.ma.fc.domain.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the file downloads.
 */
public enum ErrorCode implements LogMarker {
    EC_B9_000, EC_B9_001, EC_B9_002, EC_B9_003, EC_B9_004, EC_B9_005, EC_B9_006, EC_B9_009, EC_B9_00A;
}
