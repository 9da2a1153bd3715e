package com.sonyericsson.cs.logging.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the logging itself.
 */
public enum InternalErrorCodes implements LogMarker {
    EC_FF_000, EC_FF_FFF;

    public static boolean flag;
}
