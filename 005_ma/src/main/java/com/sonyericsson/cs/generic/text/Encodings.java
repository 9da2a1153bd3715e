package com.sonyericsson.cs.generic.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets the program converts text with.
 */
public final class Encodings {

    private Encodings() {
    }

    /** Text in general: UTF-8. */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    /** Same as {@link #DEFAULT}. */
    public static final Charset DEFAULT_CHARSET = DEFAULT;

    /** One byte per character, all 256 byte values kept: ISO-8859-1. */
    public static final Charset STANDARD = StandardCharsets.ISO_8859_1;

    /** Text a phone sends on its console: one byte per character, as {@link #STANDARD}. */
    public static final Charset DEVICE = STANDARD;

    /** Names in protocol frame headers: US-ASCII. */
    public static final Charset HEADER_TEXT = StandardCharsets.US_ASCII;

    /** Strings of two bytes per character. */
    public static final Charset UTF_16 = StandardCharsets.UTF_16;
}
