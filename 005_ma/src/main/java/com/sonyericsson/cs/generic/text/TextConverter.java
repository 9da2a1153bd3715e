package com.sonyericsson.cs.generic.text;

import java.nio.charset.Charset;

/**
 * Text to bytes, as {@link StringConverter}.
 */
public final class TextConverter {

    private TextConverter() {
    }

    /** See {@link StringConverter#toBytes(String, int, Charset, boolean)}. */
    public static byte[] toBytes(String text, int length, Charset charset, boolean terminated) {
        return StringConverter.toBytes(text, length, charset, terminated);
    }
}
