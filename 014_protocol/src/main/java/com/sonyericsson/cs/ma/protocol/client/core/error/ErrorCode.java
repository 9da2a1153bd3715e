/*
 * Each constant is a LogMarker with no fields of its own, so only its name and ordinal tell it
 * apart.
 */
package com.sonyericsson.cs.ma.protocol.client.core.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F7_0B7, EC_F7_0B8, EC_F7_0B9, EC_F7_0BD, EC_F7_0BE, EC_F7_0BF, EC_F7_0C0, EC_F7_0C1, EC_F7_0C2, EC_F7_0C3, EC_F7_0CF, EC_F7_0D0, EC_F7_0D1, EC_F7_0D2, EC_F7_0D3, EC_F7_0D4;
}
