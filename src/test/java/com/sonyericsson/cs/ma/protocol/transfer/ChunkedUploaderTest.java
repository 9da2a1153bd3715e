package com.sonyericsson.cs.ma.protocol.transfer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

/**
 * HTC1 upload: each chunk goes out as progress, header (size and CRC32 in hex), data start, the
 * data and end; the reply header then decides. The command texts and frame patterns are hidden
 * (empty), so no reply can be recognised.
 */
class ChunkedUploaderTest {

    private static final int RECORD = 100;

    @Test
    void chunkIsFramedWithSizeAndCrcThenTheMissingReplyFails() {
        byte[] data = "0123456789".getBytes(StandardCharsets.US_ASCII);
        MemoryChannel channel = new MemoryChannel();

        ProtocolException e = assertThrows(ProtocolException.class,
                () -> new HtcProtocol().receive(channel, new ByteArrayInputStream(data), data.length));
        assertInstanceOf(ResponseException.class, e.getCause());

        byte[] out = channel.written();
        assertEquals(4 * RECORD + data.length, out.length);
        assertEquals("0\r", text(out, 0, 2));
        // CRC-32 without initial and final inversion: the standard CRC32 of the data xor that of as many zeros
        CRC32 standard = new CRC32();
        standard.update(data);
        CRC32 zeros = new CRC32();
        zeros.update(new byte[data.length]);
        String crc = Integer.toHexString((int) (standard.getValue() ^ zeros.getValue()));
        String header = "0000000A " + crc + "\r";
        assertEquals(header, text(out, RECORD, header.length()));
        assertEquals(0x0D, out[2 * RECORD]);
        assertArrayEquals(data, Arrays.copyOfRange(out, 3 * RECORD, 3 * RECORD + data.length));
        assertEquals(0x0D, out[3 * RECORD + data.length]);
    }

    @Test
    void emptyUploadDoesNotDivideByZero() {
        MemoryChannel channel = new MemoryChannel();

        assertThrows(ProtocolException.class,
                () -> new ChunkedUploader().upload(channel, new ByteArrayInputStream(new byte[0]), 0, 1000));
        assertEquals("100\r", text(channel.written(), 0, 4));
    }

    private static String text(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.US_ASCII);
    }
}
