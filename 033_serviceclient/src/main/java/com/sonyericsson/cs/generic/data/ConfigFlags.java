package com.sonyericsson.cs.generic.data;

import java.util.Arrays;

/**
 * An unchangeable sequence of bytes.
 */
public final class ConfigFlags {

    private final byte[] bytes;

    /** Keeps a copy of the bytes. */
    public ConfigFlags(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** Returns the number of bytes. */
    public int length() {
        return bytes.length;
    }

    /** Returns the byte at the index. */
    public byte byteAt(int index) {
        return bytes[index];
    }

    /** Returns a copy of the bytes from {@code start} (included) to {@code end} (excluded). */
    public byte[] getBytes(int start, int end) {
        return Arrays.copyOfRange(bytes, start, end);
    }
}
