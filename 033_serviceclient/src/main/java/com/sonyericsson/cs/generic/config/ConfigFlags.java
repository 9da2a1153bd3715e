package com.sonyericsson.cs.generic.config;

import com.sonyericsson.cs.generic.text.Encodings;

import java.nio.charset.Charset;

/**
 * The default charset of {@link Encodings} under the name some callers use.
 */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    /** See {@link Encodings#DEFAULT}. */
    public static final Charset DEFAULT = Encodings.DEFAULT;
}
