package com.sonyericsson.cs.ma.protocol;

/**
 * The protocols a phone can be talked to with.
 */
public enum ProtocolType {
    PROTOCOL_A2, PROTOCOL_AT, PROTOCOL_BHQ1, PROTOCOL_HTC1, PROTOCOL_IC, PROTOCOL_PROTROM, PROTOCOL_RAPI, PROTOCOL_S1;
}
