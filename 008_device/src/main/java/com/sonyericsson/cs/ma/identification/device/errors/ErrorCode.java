package com.sonyericsson.cs.ma.identification.device.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the device identifier reading.
 */
public enum ErrorCode implements LogMarker {
    EC_D3_000, EC_D3_001;
}
