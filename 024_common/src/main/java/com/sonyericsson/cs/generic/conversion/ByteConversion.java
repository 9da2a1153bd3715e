package com.sonyericsson.cs.generic.conversion;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.convert.ByteConverter;

import java.nio.charset.Charset;

/**
 * Numbers and text to and from bytes. The boolean of the number methods is the byte order
 * ({@code true}: little endian); that of the text method tells whether a zero terminator is added.
 */
public final class ByteConversion {

    private ByteConversion() {
    }

    /** See {@link ByteUtils#toBytes(long, int, boolean)}. */
    public static byte[] longToBytes(long value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** See {@link ByteConverter#toLong(byte[], boolean)}. */
    public static long bytesToLong(byte[] data, boolean littleEndian) {
        return ByteConverter.toLong(data, littleEndian);
    }

    /** See {@link ByteUtils#stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] stringToBytes(String text, int length, Charset charset, boolean terminated) {
        return ByteUtils.stringToBytes(text, length, charset, terminated);
    }
}
