package com.sonyericsson.cs.generic.codec;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Bytes kept as text: as hexadecimal digits (keys, encrypted values), or decoded in a charset.
 */
public final class StringCodec {

    private StringCodec() {
    }

    /** The bytes as upper-case hexadecimal digits, two per byte. */
    public static String encode(byte[] data) {
        return ByteUtils.toHex(data);
    }

    /** The bytes that hexadecimal text stands for; see {@link ByteUtils#hexToBytes(String)}. */
    public static byte[] decode(String hex) {
        return ByteUtils.hexToBytes(hex);
    }

    /** Same as {@link #decode(String)}. */
    public static byte[] toBytes(String hex) {
        return decode(hex);
    }

    /** Bytes to text; see {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String decode(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
