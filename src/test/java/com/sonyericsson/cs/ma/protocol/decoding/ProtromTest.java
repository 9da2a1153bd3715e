/*
 * Exercises the PROTROM layer in memory. RomProtocol writes an identity request and turns a queued
 * reply packet into an IMEI string. ProtocolConnection frames a payload and reads it back with its
 * CRC checked. DeviceIdentity parsing and the IMEI check digit are tested with their failure
 * cases.
 */
package com.sonyericsson.cs.ma.protocol.decoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.protocol.InvalidDataException;
import com.sonyericsson.cs.ma.protocol.MalformedFrameException;
import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.client.RomProtocol;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Crc16;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.PayloadPacket;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * PROTROM: packets (sync 0xAA, header, padded length-prefixed payload, CRC16), session messages
 * and the device identity with its IMEI check digit.
 */
class ProtromTest {

    /** Identity of a responding phone: sequence 5, count 1, IMEI 49015420323751(8). */
    private static byte[] identity() {
        // The IMEI parts are bit-packed. a fills bytes 6 and 7 and the low nibble of byte 8; b
        // fills the high nibble of byte 8 and the low nibble of byte 9; c fills the high nibble of
        // byte 9 and bytes 10 and 11.
        int a = 490154;
        int b = 20;
        int c = 323751;
        return new byte[] { 1, 0, 0, 0, 5, (byte) 0x80, (byte) a, (byte) (a >> 8), (byte) (((a >> 16) & 0x0f) | (b & 0x0f) << 4),
            (byte) (((b >> 4) & 0x0f) | (c & 0x0f) << 4), (byte) (c >> 4), (byte) (c >> 12) };
    }

    private static byte[] dataMessage(byte[] data) {
        byte[] m = new byte[data.length + 1];
        m[0] = 1;
        System.arraycopy(data, 0, m, 1, data.length);
        return m;
    }

    @Test
    void romProtocolAsksForTheIdentityAndDecodesTheReply() throws Exception {
        byte[] reply = new PayloadPacket(dataMessage(identity()), (byte) 1, (byte) 0, (byte) 0xfb, (byte) 0).toBytes();
        // A 0x55 byte precedes the packet in the reply, and decoding still succeeds.
        MemoryChannel channel = new MemoryChannel().reply(ByteUtils.concat(new byte[] { 0x55 }, reply));

        // The expected name is the six digits of a, the two of b and the six of c, followed by the
        // check digit 8.
        assertEquals("490154203237518", new RomProtocol().getProductName(channel));

        byte[] request = channel.written();
        assertEquals(9, request.length);
        assertArrayEquals(new byte[] { (byte) 0xaa, (byte) 0xfb, 0, 0, 0, 0, 1 }, Arrays.copyOf(request, 7));
        Crc16 crc = new Crc16();
        crc.update(Arrays.copyOf(request, 7));
        // The CRC covers the first seven bytes, including the 0xAA sync, and is stored low byte
        // first.
        assertEquals(crc.getCrc() & 0xff, request[7] & 0xff);
        assertEquals((crc.getCrc() >> 8) & 0xff, request[8] & 0xff);
    }

    @Test
    void packetRoundTripAndBadCrc() throws Exception {
        MemoryChannel out = new MemoryChannel();
        byte[] data = { 9, 8, 7 };
        new ProtocolConnection(out, (byte) 2).sendFrame(data, (byte) 1, (byte) 6, (byte) 3);
        byte[] frame = out.written();
        // For three data bytes the frame is 1 + 4 + 3 + 4 + 3 + 2 = 17 bytes.
        assertEquals(1 + 4 + 3 + 4 + data.length + 2, frame.length);

        PayloadPacket read = (PayloadPacket) new ProtocolConnection(new MemoryChannel().feed(frame), (byte) 0).receiveFrame(100);
        assertArrayEquals(data, read.getPayload());
        // The connection's own byte 2 arrives as the sender. The first byte after the data becomes
        // the receiver and the second becomes the address.
        assertEquals(2, read.getSender());
        assertEquals(1, read.getReceiver());
        assertEquals(6, read.getAddress());

        frame[frame.length - 1] ^= 1;
        assertThrows(MalformedFrameException.class,
                () -> new ProtocolConnection(new MemoryChannel().feed(frame), (byte) 0).receiveFrame(100));
    }

    @Test
    void crc16IsCcittWithZeroStart() {
        Crc16 crc = new Crc16();
        crc.update("123456789".getBytes(StandardCharsets.US_ASCII));
        // 0x31c3 is the known CRC-16 check value over "123456789" for polynomial 0x1021 with start
        // 0; the mask keeps the low 16 bits.
        assertEquals(0x31c3, crc.getCrc() & 0xffff);
    }

    @Test
    void identityFieldsAndItsErrors() throws Exception {
        DeviceIdentity id = DeviceIdentity.parse(identity());
        assertEquals(true, id.isResponse());
        assertEquals(5, id.getSequence());
        assertEquals(1, id.getCount());
        // Luhn over 49015420323751: doubling every second digit from the right and summing the
        // digits of the products gives 30 + 22 = 52, so the check digit is 8.
        assertEquals(8, DeviceIdentity.computeCheckDigit("49015420323751"));

        // Eleven bytes, one short of a full identity, are refused as malformed, and so is a first
        // byte of 2.
        assertThrows(MalformedFrameException.class, () -> DeviceIdentity.parse(new byte[11]));
        byte[] wrongType = identity();
        wrongType[0] = 2;
        assertThrows(MalformedFrameException.class, () -> DeviceIdentity.parse(wrongType));
        assertThrows(InvalidDataException.class, () -> DeviceIdentity.computeCheckDigit("4901542032375x"));
    }
}
