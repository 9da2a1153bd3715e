package com.sonyericsson.cs.generic.convert;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Numbers to and from bytes, and byte array helpers. The boolean of the number methods is the
 * byte order: {@code true} for little endian, {@code false} for big endian.
 */
public final class NumberCodec {

    private NumberCodec() {
    }

    /** See {@link ByteUtils#toBytes(long, int, boolean)}. */
    public static byte[] toBytes(long value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** See {@link ByteUtils#toBytes(long, int, boolean)}. */
    public static byte[] encode(long value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** See {@link ByteUtils#toBytes(long, int, boolean)}. */
    public static byte[] intToBytes(int value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** Returns the value as two bytes in the given byte order. */
    public static byte[] shortToBytes(short value, boolean littleEndian) {
        return ByteUtils.toBytes(value, 2, littleEndian);
    }

    /** See {@link ByteUtils#toInt(byte[], boolean)}. */
    public static int toInt(byte[] data, boolean littleEndian) {
        return ByteUtils.toInt(data, littleEndian);
    }

    /** See {@link ByteUtils#toInt(byte[], boolean)}. */
    public static int decodeInt(byte[] data, boolean littleEndian) {
        return ByteUtils.toInt(data, littleEndian);
    }

    /** Reads {@code length} bytes from {@code offset} on as one big-endian number. */
    public static int bytesToInt(byte[] data, int offset, int length) {
        return ByteUtils.toInt(ByteUtils.subArray(data, offset, length), false);
    }

    /**
     * Returns a number read big endian as it reads in the given byte order: with {@code true}
     * (little endian) its four bytes are reversed, else it is returned as it is.
     */
    public static int convertEndian(int value, boolean littleEndian) {
        return littleEndian ? Integer.reverseBytes(value) : value;
    }

    /** See {@link ByteUtils#toShort(byte[], boolean)}. */
    public static short toShort(byte[] data, boolean littleEndian) {
        return ByteUtils.toShort(data, littleEndian);
    }

    /** See {@link ByteConverter#toLong(byte[], boolean)}. */
    public static long toLong(byte[] data, boolean littleEndian) {
        return ByteConverter.toLong(data, littleEndian);
    }

    /** See {@link ByteConverter#toLong(byte[], boolean)}. */
    public static long decodeLong(byte[] data, boolean littleEndian) {
        return ByteConverter.toLong(data, littleEndian);
    }

    /** See {@link ByteConverter#toLong(byte[], boolean)}. */
    public static long reorder(byte[] data, boolean littleEndian) {
        return ByteConverter.toLong(data, littleEndian);
    }

    /** See {@link ByteUtils#subArray(byte[], int, int)}. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** See {@link ByteUtils#subArray(byte[], int, int)}. */
    public static byte[] slice(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** See {@link ByteUtils#subArray(byte[], int, int)}. */
    public static byte[] fromBytes(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** See {@link ByteUtils#concat(byte[], byte[])}. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteUtils.concat(first, second);
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String readString(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }

    /** See {@link ByteUtils#toHexString(byte)}. */
    public static String toHex(byte b) {
        return ByteUtils.toHexString(b);
    }

    /** See {@link ByteUtils#formatBytes(byte[], int)}. */
    public static String toHexDump(byte[] data, int bytesPerLine) {
        return ByteUtils.formatBytes(data, bytesPerLine);
    }
}
