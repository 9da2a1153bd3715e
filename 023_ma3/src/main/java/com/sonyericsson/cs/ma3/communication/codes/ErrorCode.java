package com.sonyericsson.cs.ma3.communication.codes;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the server response handling.
 */
public enum ErrorCode implements LogMarker {
    EC_C3_000, EC_C3_001;
}
