package com.sonyericsson.cs.generic.bytes;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte array: bytes are appended, {@link #size()} and {@link #toByteArray()} give the
 * collected bytes.
 */
public class ByteArrayBuilder extends ByteArrayOutputStream {

    /** Appends one byte. */
    public void append(byte b) {
        write(b);
    }

    /** Appends all bytes of the array. */
    public void append(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }
}
