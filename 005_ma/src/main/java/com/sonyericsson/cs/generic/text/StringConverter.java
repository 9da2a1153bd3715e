package com.sonyericsson.cs.generic.text;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Text to bytes and back in a given charset. The boolean tells whether the text is zero
 * terminated.
 */
public final class StringConverter {

    private StringConverter() {
    }

    /** See {@link ByteUtils#stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] toBytes(String text, int length, Charset charset, boolean terminated) {
        return ByteUtils.stringToBytes(text, length, charset, terminated);
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String fromBytes(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
