package com.sonyericsson.cs.generic.data;

/**
 * A block of data read from an image.
 */
public class DataBlock {

    private final byte[] data;

    /** A block holding the given bytes. */
    public DataBlock(byte[] data) {
        this.data = data;
    }

    /** Returns the bytes of this block. */
    public byte[] getData() {
        return data;
    }

    /** Returns the number of bytes in this block. */
    public int getLength() {
        return data.length;
    }
}
