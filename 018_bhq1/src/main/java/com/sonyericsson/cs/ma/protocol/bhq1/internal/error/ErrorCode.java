/*
 * Error codes that mark log entries of the internal BHQ1 code, each constant being a LogMarker.
 */
package com.sonyericsson.cs.ma.protocol.bhq1.internal.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F9_A00, EC_F9_A01, EC_F9_A02, EC_F9_A05, EC_F9_A06, EC_F9_A07, EC_F9_A08, EC_F9_A09, EC_F9_A0B, EC_F9_A0C, EC_F9_A0D, EC_F9_A0E, EC_F9_A0F;
}
