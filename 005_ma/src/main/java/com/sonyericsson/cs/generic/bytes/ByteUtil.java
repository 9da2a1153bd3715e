package com.sonyericsson.cs.generic.bytes;

import java.nio.charset.Charset;

/**
 * Byte array helpers, as {@link ByteUtils}, plus bytes to text. The boolean of the number methods
 * is the byte order ({@code true}: little endian); that of the text methods tells whether the text
 * is zero terminated.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * Decodes the bytes in the given charset. When {@code terminated}, the text ends before the
     * first zero character. Null data gives an empty text.
     */
    public static String decode(byte[] data, Charset charset, boolean terminated) {
        if (data == null) {
            return "";
        }
        String text = new String(data, charset);
        int end = terminated ? text.indexOf('\0') : -1;
        return end < 0 ? text : text.substring(0, end);
    }

    /** Same as {@link #decode(byte[], Charset, boolean)}. */
    public static String toText(byte[] data, Charset charset, boolean terminated) {
        return decode(data, charset, terminated);
    }

    /** See {@link ByteUtils#stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] encode(String text, int length, Charset charset, boolean terminated) {
        return ByteUtils.stringToBytes(text, length, charset, terminated);
    }

    /** See {@link ByteUtils#formatBytes(byte[], int)}. */
    public static String toDisplayString(byte[] data, int bytesPerLine) {
        return ByteUtils.formatBytes(data, bytesPerLine);
    }

    /** See {@link ByteUtils#concat(byte[], byte[])}. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteUtils.concat(first, second);
    }

    /** See {@link ByteUtils#subArray(byte[], int, int)}. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** Same as {@link #subArray(byte[], int, int)}: {@code length} bytes from {@code offset} on. */
    public static byte[] copyRange(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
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
    public static byte[] toByteArray(long value, int length, boolean littleEndian) {
        return ByteUtils.toBytes(value, length, littleEndian);
    }

    /** Returns the byte as a value 0..255. */
    public static int toUnsigned(byte b) {
        return ByteUtils.toUnsignedInt(b);
    }
}
