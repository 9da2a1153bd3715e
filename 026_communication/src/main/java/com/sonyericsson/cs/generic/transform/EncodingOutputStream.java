package com.sonyericsson.cs.generic.transform;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes binary data as Base64 text to the underlying stream; {@link #close()} writes the last
 * group. {@link DecodingInputStream} reads it back.
 */
public class EncodingOutputStream extends FilterOutputStream {

    /** Encodes to the given stream. */
    public EncodingOutputStream(OutputStream out) {
        super(Base64.getEncoder().wrap(out));
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
