package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum ScriptErrorCodes implements LogMarker {
    EC_01_011, EC_01_012, EC_01_0D4, EC_01_0D5, EC_01_0D6, EC_01_0D7, EC_01_0D8, EC_01_0D9,
    EC_07_07D, EC_07_07F;
}
