package com.sonyericsson.cs.ma.protocol.link.base.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F6_006, EC_F6_00D, EC_F6_015, EC_F6_017, EC_F6_01A, EC_F6_02B, EC_F6_02C;
}
