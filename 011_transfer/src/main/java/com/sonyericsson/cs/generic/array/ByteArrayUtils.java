package com.sonyericsson.cs.generic.array;

/**
 * Joining, cutting and comparing byte arrays.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /** See {@link ByteArrays#concat(byte[], byte[])}. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteArrays.concat(first, second);
    }

    /** See {@link ByteArrays#subArray(byte[], int, int)}. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteArrays.subArray(data, offset, length);
    }

    /** See {@link ByteArrays#compare(byte[], byte[])}: 0 when equal, else 1. */
    public static int compare(byte[] first, byte[] second) {
        return ByteArrays.compare(first, second);
    }
}
