package com.sonyericsson.cs.generic.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class NumberCodecTest {

    @Test
    void fourByteFieldsReadUnsigned() {
        byte[] field = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE };
        assertEquals(0xFFFFFFFEL, ByteConverter.toLong(field, false));
        assertEquals(0xFEFFFFFFL, NumberCodec.reorder(field, true));
        assertEquals(0x0102030405060708L, ByteConverter.toLong(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, false));
    }

    @Test
    void lengthWrittenLittleEndianReadsBackThroughConvertEndian() {
        byte[] written = NumberCodec.intToBytes(300, 4, true);
        int read = NumberCodec.bytesToInt(written, 0, written.length);
        assertEquals(300, NumberCodec.convertEndian(read, true));
        assertEquals(read, NumberCodec.convertEndian(read, false));
    }

    @Test
    void utf16EntriesAreReadUpToTheirTerminator() {
        byte[] entries = ("ab\0cd").getBytes(StandardCharsets.UTF_16BE);
        assertEquals("ab", NumberCodec.readString(entries, StandardCharsets.UTF_16, true));
    }
}
