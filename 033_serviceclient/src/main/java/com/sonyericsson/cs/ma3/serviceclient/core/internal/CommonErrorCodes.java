package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum CommonErrorCodes implements LogMarker {
    EC_01_02D;
}
