package com.sonyericsson.cs.device.manager.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the device manager.
 */
public enum ErrorCodes implements LogMarker {
    EC_D2_A04, EC_D2_A05;
}
