package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum TargetError implements LogMarker {
    EC_01_063, EC_07_0CB, EC_07_0E1, EC_07_0E2;
}
