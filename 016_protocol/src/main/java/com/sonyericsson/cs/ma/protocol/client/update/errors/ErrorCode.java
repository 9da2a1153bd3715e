/*
 * Declares this package's error codes as enum constants that also serve as log markers through
 * LogMarker.
 */
package com.sonyericsson.cs.ma.protocol.client.update.errors;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F6_001, EC_F6_002, EC_F6_003, EC_F6_004, EC_F6_005, EC_F6_026, EC_F6_028, EC_F6_03D, EC_F6_03E, EC_F6_03F;
}
