package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * Error codes of the service client core.
 */
public enum PacketErrorCodes implements LogMarker {
    EC_03_0BD, EC_03_0BE, EC_03_0BF, EC_03_0DB, EC_03_0DC, EC_03_0DD, EC_03_0DE;
}
