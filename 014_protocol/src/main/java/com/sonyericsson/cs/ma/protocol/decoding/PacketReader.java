package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.ma.protocol.MalformedFrameException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Packet;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.PayloadPacket;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads the rest of a packet after its sync byte: address, header, payload and CRC16, which must
 * match the packet.
 */
final class PacketReader {

    private PacketReader() {
    }

    static Packet read(final GenericCommunicationChannel channel) throws IOException {
        byte address = channel.readBytes(1)[0];
        Packet packet = PayloadPacket.readFrame(channel, address);
        byte[] crc = channel.readBytes(2);
        if (!Arrays.equals(crc, NumberCodec.shortToBytes(packet.computeCrc(), true))) {
            throw new MalformedFrameException("CRC mismatch");
        }
        return packet;
    }
}
