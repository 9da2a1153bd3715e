package com.sonyericsson.cs.generic.text;

import com.sonyericsson.cs.generic.bytes.ByteUtil;

import java.nio.charset.Charset;

/**
 * Bytes to text.
 */
public final class ByteStrings {

    private ByteStrings() {
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String decode(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
