package com.sonyericsson.cs.generic.util;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Joining byte arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** See {@link ByteUtils#concat(byte[], byte[])}. */
    public static byte[] concat(byte[] first, byte[] second) {
        return ByteUtils.concat(first, second);
    }
}
