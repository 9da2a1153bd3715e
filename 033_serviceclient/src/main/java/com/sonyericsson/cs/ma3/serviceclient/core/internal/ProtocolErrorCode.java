package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum ProtocolErrorCode implements LogMarker {
    EC_A3_066, EC_A3_067, EC_A3_068, EC_A3_069, EC_A3_06B, EC_A3_070, EC_A3_07D, EC_A3_0C1;
}
