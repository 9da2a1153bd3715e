package com.sonyericsson.cs.generic.text;

import java.nio.charset.Charset;

/**
 * The default charset of {@link Encodings} under the name some callers use.
 */
public final class Encoding {

    private Encoding() {
    }

    /** See {@link Encodings#DEFAULT}. */
    public static final Charset DEFAULT = Encodings.DEFAULT;
}
