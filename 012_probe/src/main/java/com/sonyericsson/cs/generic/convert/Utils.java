package com.sonyericsson.cs.generic.convert;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Cardinal numbers (unsigned) from byte fields, hexadecimal and text. The boolean of the number
 * methods is the byte order: {@code true} for little endian, {@code false} for big endian.
 */
public final class Utils {

    private Utils() {
    }

    /** Returns the field of {@code length} bytes from {@code offset} on. */
    public static byte[] extractCardinal(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** Returns the whole array as a field (a copy). */
    public static byte[] extractWholeCardinal(byte[] data) {
        return ByteUtils.copy(data);
    }

    /** See {@link ByteUtils#toInt(byte[], boolean)}. */
    public static int toCardinal(byte[] field, boolean littleEndian) {
        return ByteUtils.toInt(field, littleEndian);
    }

    /** See {@link ByteConverter#toLong(byte[], boolean)}. */
    public static long toLongCardinal(byte[] field, boolean littleEndian) {
        return ByteConverter.toLong(field, littleEndian);
    }

    /** See {@link ByteUtils#toHex(byte[])}. */
    public static String toHexString(byte[] data) {
        return ByteUtils.toHex(data);
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String toText(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
