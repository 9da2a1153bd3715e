package com.sonyericsson.cs.ma.protocol.decoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.protocol.ProtocolViolationException;
import com.sonyericsson.cs.ma.protocol.UnknownPacketTypeException;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.TimestampMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.UnsignedInt;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.PingPacket;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;

import org.junit.jupiter.api.Test;

/**
 * Packet streams: the packet id (type * 7 + subtype) picks the codec of the message.
 */
class PacketFactoryTest {

    private static BaseMessage read(com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message packet) throws Exception {
        return PacketFactory.readPacket(new PacketInputStream(position -> packet, 0));
    }

    @Test
    void plainAndExtendedPacketsAreDecodedByTheirId() throws Exception {
        BaseMessage ping = read(new FramedPacket((byte) 2, (byte) 1, false, new byte[] { 4, 2 }));
        assertInstanceOf(PingPacket.class, ping);
        assertArrayEquals(new byte[] { 4, 2 }, ((PingPacket) ping).getData());

        BaseMessage number = read(new ExtendedBlock((byte) 9, (byte) 1, 0, false, new byte[] { 0x78, 0x56, 0x34, 0x12 }));
        assertEquals(0x12345678L, ((UnsignedInt) number).getValue());
    }

    @Test
    void timestampKeepsItsWholeStreamSource() throws Exception {
        BaseMessage stamp = read(new ExtendedBlock((byte) 2, (byte) 3, 0, false,
                new byte[] { 0, 9, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0 }));
        assertEquals(9L, ((TimestampMessage) stamp).getInterval().getValue());
    }

    @Test
    void unknownAndMalformedPacketsAreRejected() {
        assertThrows(UnknownPacketTypeException.class, () -> read(new FramedPacket((byte) 1, (byte) 2, false, new byte[0])));
        assertThrows(ProtocolViolationException.class, () -> read(new FramedPacket((byte) 1, (byte) 7, false, new byte[0])));
        assertThrows(ProtocolViolationException.class, () -> FramedPacket.decode(new byte[] { 1, 2 }));
    }
}
