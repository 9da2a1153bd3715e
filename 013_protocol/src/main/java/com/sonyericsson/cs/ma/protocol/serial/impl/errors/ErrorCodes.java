package com.sonyericsson.cs.ma.protocol.serial.impl.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCodes implements LogMarker {
    EC_F5_006, EC_F5_007, EC_F5_008, EC_F5_009;
}
