/*
 * Each constant is a LogMarker with no fields; only its name and ordinal set it apart, so
 * reordering shifts ordinals.
 */
package com.sonyericsson.cs.ma.protocol.impl.wire.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F7_022, EC_F7_039, EC_F7_03A, EC_F7_03B, EC_F7_03C, EC_F7_03D, EC_F7_08B, EC_F7_093, EC_F7_0B6, EC_F7_0BA, EC_F7_0BB, EC_F7_0BC;
}
