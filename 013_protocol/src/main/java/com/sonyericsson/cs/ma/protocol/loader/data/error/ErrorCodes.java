package com.sonyericsson.cs.ma.protocol.loader.data.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCodes implements LogMarker {
    EC_F5_001, EC_F5_002, EC_F5_003, EC_F5_004;
}
