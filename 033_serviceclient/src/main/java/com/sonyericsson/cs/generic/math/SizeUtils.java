package com.sonyericsson.cs.generic.math;

/**
 * Sizes in whole blocks.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** Returns the size rounded up to a whole number of blocks of {@code blockSize} bytes. */
    public static long roundUpToBlock(long size, int blockSize) {
        return (size + blockSize - 1) / blockSize * blockSize;
    }
}
