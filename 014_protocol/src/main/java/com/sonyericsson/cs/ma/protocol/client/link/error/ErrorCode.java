/*
 * Constants are bare LogMarker values without fields; reordering them changes their ordinals.
 */
package com.sonyericsson.cs.ma.protocol.client.link.error;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of this package.
 */
public enum ErrorCode implements LogMarker {
    EC_F7_008, EC_F7_057, EC_F7_058, EC_F7_0A6, EC_F7_0A7, EC_F7_0A8, EC_F7_0A9, EC_F7_0AA, EC_F7_0AB, EC_F7_0AC;
}
