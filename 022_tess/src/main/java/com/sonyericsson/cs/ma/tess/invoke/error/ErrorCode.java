package com.sonyericsson.cs.ma.tess.invoke.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of a failed service invocation: injection, exception in the service, service
 * failure and anything else.
 */
public enum ErrorCode implements LogMarker {
    EC_D0_010, EC_D0_011, EC_D0_012, EC_D0_013;
}
