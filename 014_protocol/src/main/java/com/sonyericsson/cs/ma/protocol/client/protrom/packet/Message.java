package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

/**
 * Anything received from or sent to the phone in the PROTROM protocol: session messages and
 * packets of a message stream.
 */
public interface Message {
}
