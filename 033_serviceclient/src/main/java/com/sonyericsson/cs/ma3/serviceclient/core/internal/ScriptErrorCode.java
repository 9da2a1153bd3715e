package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum ScriptErrorCode implements LogMarker {
    EC_01_06F, EC_07_091, EC_07_092;
}
