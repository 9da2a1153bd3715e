package com.sonyericsson.cs.ma.protocol.impl.packet.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F7_034, EC_F7_035, EC_F7_036, EC_F7_037, EC_F7_038, EC_F7_049, EC_F7_04A;
}
