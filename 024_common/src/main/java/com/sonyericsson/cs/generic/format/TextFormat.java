package com.sonyericsson.cs.generic.format;

import com.sonyericsson.cs.generic.text.Encodings;

import java.nio.charset.Charset;

/**
 * The default charset of {@link Encodings} under the name some callers use.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /** See {@link Encodings#DEFAULT}. */
    public static final Charset DEFAULT = Encodings.DEFAULT;
}
