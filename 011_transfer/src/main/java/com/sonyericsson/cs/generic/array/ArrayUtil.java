package com.sonyericsson.cs.generic.array;

/**
 * Joining and cutting byte arrays.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** See {@link ByteArrays#concat(byte[], byte[])}. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteArrays.concat(first, second);
    }

    /** See {@link ByteArrays#append(byte[], byte[])}. */
    public static byte[] append(byte[] data, byte[] tail) {
        return ByteArrays.append(data, tail);
    }

    /** See {@link ByteArrays#subArray(byte[], int, int)}. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return ByteArrays.subArray(data, offset, length);
    }
}
