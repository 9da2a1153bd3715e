package com.sonyericsson.cs.generic.text;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Text to bytes, and bytes to printable text.
 */
public final class Converter {

    private Converter() {
    }

    /** See {@link StringConverter#toBytes(String, int, Charset, boolean)}. */
    public static byte[] toBytes(String text, int length, Charset charset, boolean terminated) {
        return StringConverter.toBytes(text, length, charset, terminated);
    }

    /** The bytes as hexadecimal text, two digits per byte (for hashes and keys). */
    public static String toText(byte[] data) {
        return ByteUtils.toHex(data);
    }
}
