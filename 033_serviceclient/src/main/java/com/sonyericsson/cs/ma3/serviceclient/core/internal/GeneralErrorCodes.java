package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum GeneralErrorCodes implements LogMarker {
    EC_12_001;
}
