package com.sonyericsson.cs.generic.conversion;

import com.sonyericsson.cs.generic.text.Encodings;

import java.nio.charset.Charset;

/**
 * Charsets for text to bytes conversions.
 */
public final class ConversionMode {

    /** One byte per character, so device replies keep every byte value. */
    public static final Charset STANDARD = Encodings.STANDARD;

    private ConversionMode() {
    }
}
