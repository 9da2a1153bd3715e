package com.sonyericsson.cs.generic.codec;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Key material kept as hexadecimal text.
 */
public final class Decoder {

    private Decoder() {
    }

    /** Returns the bytes the hexadecimal text stands for; see {@link ByteUtils#hexToBytes(String)}. */
    public static byte[] decode(String hex) {
        return ByteUtils.hexToBytes(hex);
    }
}
