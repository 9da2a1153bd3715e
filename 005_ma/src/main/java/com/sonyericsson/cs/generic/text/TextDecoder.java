package com.sonyericsson.cs.generic.text;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes texts sent in URL form ({@code %XX} escapes, {@code +} for a space).
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    /** Decodes the {@code %XX} escapes as UTF-8 bytes. */
    public static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
