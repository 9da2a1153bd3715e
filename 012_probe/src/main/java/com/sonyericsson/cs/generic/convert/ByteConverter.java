package com.sonyericsson.cs.generic.convert;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.text.Encodings;

import java.nio.charset.Charset;

/**
 * Numbers to and from bytes. The boolean of the number methods is the byte order: {@code true}
 * for little endian (least significant byte first), {@code false} for big endian.
 */
public final class ByteConverter {

    private ByteConverter() {
    }

    /**
     * Reads up to eight bytes as one unsigned number in the given byte order (four bytes give
     * 0..0xFFFFFFFF).
     */
    public static long toLong(byte[] data, boolean littleEndian) {
        return ByteUtils.toLong(data, littleEndian);
    }

    /** Same as {@link #toLong(byte[], boolean)}. */
    public static long toNumber(byte[] data, boolean littleEndian) {
        return toLong(data, littleEndian);
    }

    /** See {@link ByteUtils#toInt(byte[], boolean)}. */
    public static int toInt(byte[] data, boolean littleEndian) {
        return ByteUtils.toInt(data, littleEndian);
    }

    /** See {@link ByteUtils#toBytes(long, int, boolean)}. */
    public static byte[] toBytes(long value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** See {@link ByteUtils#toBytes(long, int, boolean)}. */
    public static byte[] intToBytes(int value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** See {@link ByteUtils#subArray(byte[], int, int)}. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** Same as {@link #subArray(byte[], int, int)}. */
    public static byte[] getBytes(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** Returns the byte as a value 0..255. */
    public static int toUnsigned(byte b) {
        return ByteUtils.toUnsignedInt(b);
    }

    /** Returns the byte as a value 0..255. */
    public static int toUnsignedInt(byte b) {
        return ByteUtils.toUnsignedInt(b);
    }

    /** See {@link ByteUtils#toHex(byte[])}. */
    public static String bytesToString(byte[] data) {
        return ByteUtils.toHex(data);
    }

    /** See {@link ByteUtils#toHex(byte[])}. */
    public static String toHexString(byte[] data) {
        return ByteUtils.toHex(data);
    }

    /** Returns the text encoded in the default charset ({@link Encodings#DEFAULT}), without terminator. */
    public static byte[] toBytes(String text) {
        return ByteUtils.stringToBytes(text, -1, Encodings.DEFAULT, false);
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String decode(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
