package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Packet;

/**
 * A packet to address 0xFB, whose payload goes out as it is, without padding and length.
 */
class RawPacket extends Packet {

    private final byte[] data;

    RawPacket(final byte[] data) {
        super((byte) 0, (byte) 0, ProtocolConstants.CODE_NEG5, (byte) 0);
        this.data = data;
    }

    @Override
    public byte[] buildPayload() {
        return data;
    }
}
