package com.sonyericsson.cs.generic.encoding;

import com.sonyericsson.cs.generic.text.Encodings;

import java.nio.charset.Charset;

/**
 * Charsets of {@link Encodings} under the name some callers use.
 */
public final class TextEncodings {

    private TextEncodings() {
    }

    /** The charset of result texts: {@link Encodings#DEFAULT}. */
    public static final Charset RESULT_ENCODING = Encodings.DEFAULT;
}
