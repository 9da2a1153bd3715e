package com.sonyericsson.cs.generic.encoding;

import com.sonyericsson.cs.generic.text.Encodings;

import java.nio.charset.Charset;

/**
 * Charsets of {@link Encodings} under the name some callers use.
 */
public final class TextEncoding {

    private TextEncoding() {
    }

    /** See {@link Encodings#DEFAULT}. */
    public static final Charset DEFAULT = Encodings.DEFAULT;

    /** See {@link Encodings#STANDARD}. */
    public static final Charset STANDARD = Encodings.STANDARD;
}
