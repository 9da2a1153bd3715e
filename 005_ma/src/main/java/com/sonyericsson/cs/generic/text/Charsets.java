package com.sonyericsson.cs.generic.text;

import java.nio.charset.Charset;

/**
 * The charsets of {@link Encodings} under the name some callers use.
 */
public final class Charsets {

    private Charsets() {
    }

    /** See {@link Encodings#DEFAULT}. */
    public static final Charset DEFAULT = Encodings.DEFAULT;

    /** See {@link Encodings#DEVICE}. */
    public static final Charset DEVICE = Encodings.DEVICE;

    /** See {@link Encodings#UTF_16}. */
    public static final Charset UTF_16 = Encodings.UTF_16;
}
