package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.PayloadPacket;

/**
 * A firmware command: a packet of the given message type with an empty payload.
 */
class Command extends PayloadPacket {

    Command(final byte from, final byte to, final byte messageType) {
        super(ProtocolConstants.NO_BYTES, from, to, messageType, (byte) 0);
    }
}
