package com.sonyericsson.cs.generic.bytes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ByteUtilsTest {

    @Test
    void numbersAreWrittenAndReadInTheAskedByteOrder() {
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, ByteUtils.toBytes(0x12345678, 4, false));
        assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, ByteUtils.toBytes(0x12345678, 4, true));
        assertArrayEquals(new byte[] { 0x34, 0x12 }, ByteUtils.toBytes(0x1234, 2, true));
        assertEquals(0x010203, ByteUtils.toInt(new byte[] { 1, 2, 3 }, false));
        assertEquals(0x030201, ByteUtils.toInt(new byte[] { 1, 2, 3 }, true));
        assertEquals((short) 0xFF80, ByteUtils.toShort(new byte[] { (byte) 0x80, (byte) 0xFF }, true));
    }

    @Test
    void hexTextRoundTripsAndShortTokensParse() {
        byte[] data = { 0x00, (byte) 0x89, 0x7F, (byte) 0xFF };
        assertEquals("00897FFF", ByteUtils.toHex(data));
        assertArrayEquals(data, ByteUtils.hexToBytes("00897fff"));
        assertEquals("89", ByteUtils.toHexString((byte) 0x89));
        assertEquals(1, ByteUtils.toInt(ByteUtils.hexToBytes("1"), false));
        assertEquals("00 89\n7F FF", ByteUtils.formatBytes(data, 2));
        assertThrows(NumberFormatException.class, () -> ByteUtils.hexToBytes("0g"));
    }

    @Test
    void subArrayChecksTheRangeAndConcatTakesNullAsEmpty() {
        assertArrayEquals(new byte[] { 2, 3 }, ByteUtils.subArray(new byte[] { 1, 2, 3, 4 }, 1, 2));
        assertNull(ByteUtils.subArray(null, 0, 4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.subArray(new byte[3], 2, 4));
        assertArrayEquals(new byte[] { 5 }, ByteUtils.concat(null, new byte[] { 5 }));
    }

    @Test
    void textIsCutAtTheTerminatorOnlyWhenAsked() {
        byte[] bytes = { 'A', 'B', 0, 'C' };
        assertEquals("AB", ByteUtil.decode(bytes, StandardCharsets.ISO_8859_1, true));
        assertEquals("AB\0C", ByteUtil.decode(bytes, StandardCharsets.ISO_8859_1, false));
        assertArrayEquals(new byte[] { 'A', 'B', 0 }, ByteUtils.stringToBytes("AB", -1, StandardCharsets.ISO_8859_1, true));
        assertArrayEquals(new byte[] { 'A', 'B', 0, 0 }, ByteUtils.toPaddedBytes("AB", 4, StandardCharsets.ISO_8859_1, false));
        assertArrayEquals(new byte[] { 'A' }, ByteUtils.toPaddedBytes("AB", 1, StandardCharsets.ISO_8859_1, false));
    }
}
