package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum ErrorCode implements LogMarker {
    EC_04_015, EC_05_041, EC_05_042, EC_05_043, EC_05_044;
}
