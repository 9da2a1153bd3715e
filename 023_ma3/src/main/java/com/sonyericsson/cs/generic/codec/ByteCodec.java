package com.sonyericsson.cs.generic.codec;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Bytes to and from text, hexadecimal and unsigned values. The boolean of the text methods tells
 * whether the text is zero terminated.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** Returns the low eight bits of the value as a byte. */
    public static byte toByte(int value) {
        return (byte) value;
    }

    /** Returns the byte as a value 0..255. */
    public static int toUnsigned(byte b) {
        return ByteUtils.toUnsignedInt(b);
    }

    /** Returns each value's low eight bits as one byte. */
    public static byte[] toBytes(int[] values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** Returns each byte as a value 0..255. */
    public static int[] toValues(byte[] data) {
        int[] result = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[i] & 0xFF;
        }
        return result;
    }

    /** See {@link ByteUtils#toHex(byte[])}. */
    public static String encode(byte[] data) {
        return ByteUtils.toHex(data);
    }

    /** Bytes to text; see {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String encode(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }

    /** Text to bytes; see {@link ByteUtils#stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] encode(String text, int length, Charset charset, boolean terminated) {
        return ByteUtils.stringToBytes(text, length, charset, terminated);
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String decode(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
