package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum ServiceErrorCodes implements LogMarker {
    EC_05_065, EC_07_0D9, EC_07_0DA, EC_07_0DB, EC_07_0DD, EC_07_0DE;
}
