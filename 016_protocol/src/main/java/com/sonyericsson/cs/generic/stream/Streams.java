package com.sonyericsson.cs.generic.stream;

import com.sonyericsson.cs.generic.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream reading, as {@link StreamUtils}.
 */
public final class Streams {

    private Streams() {
    }

    /** See {@link StreamUtils#readBlock(InputStream, byte[])}. */
    public static int readBlock(InputStream in, byte[] buffer) throws IOException {
        return StreamUtils.readBlock(in, buffer);
    }
}
