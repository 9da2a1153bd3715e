package com.sonyericsson.cs.generic.bytes;

import java.nio.charset.Charset;

/**
 * Bytes to text.
 */
public final class ByteDecoder {

    private ByteDecoder() {
    }

    /** See {@link ByteUtil#decode(byte[], Charset, boolean)}. */
    public static String decode(byte[] data, Charset charset, boolean terminated) {
        return ByteUtil.decode(data, charset, terminated);
    }
}
