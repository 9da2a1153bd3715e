package com.sonyericsson.cs.generic.array;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.util.Arrays;

/**
 * Joining, cutting and comparing byte arrays.
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    /** See {@link ByteUtils#concat(byte[], byte[])}; a null array counts as empty. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteUtils.concat(first, second);
    }

    /** Returns {@code data} with {@code tail} appended; a null {@code data} counts as empty. */
    public static byte[] append(byte[] data, byte[] tail) {
        return ByteUtils.concat(data, tail);
    }

    /** See {@link ByteUtils#subArray(byte[], int, int)}. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteUtils.subArray(data, offset, length);
    }

    /** Returns 0 when both arrays hold the same bytes (or both are null), else 1. */
    public static int compare(byte[] first, byte[] second) {
        return Arrays.equals(first, second) ? 0 : 1;
    }
}
