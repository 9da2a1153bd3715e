package com.sonyericsson.cs.generic.transform;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * Reads the binary data that {@link EncodingOutputStream} wrote as Base64 text.
 */
public class DecodingInputStream extends FilterInputStream {

    /** Decodes from the given stream. */
    public DecodingInputStream(InputStream in) {
        super(Base64.getDecoder().wrap(in));
    }
}
