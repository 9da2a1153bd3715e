package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.generic.conversion.ByteCollector;

/**
 * XOR checksum that emits one checksum byte per block of bytes.
 */
public class ChunkChecksum {

    /** The max block size. */
    private static int MAX_BLOCK_SIZE = 65536;

    /** The buffer. */
    private ByteCollector buffer      = null;

    /** The count. */
    private long       count          = 0L;

    /** The checksum. */
    private int        checksum       = 0;

    /**
     * Constructor
     */
    public ChunkChecksum() {

        count = 0L;
        checksum = 0;
        buffer = new ByteCollector();
    }

    /**
     * Update this checksum with the byte value v.
     * 
     * @param v
     *            the byte to be xOR'ed with the current checksum value.
     */
    public void update(byte v) {

        count++;

        if (count > MAX_BLOCK_SIZE) {
            buffer.add((byte)checksum);
            count = 1;
            checksum = 0;
        }

        checksum = checksum ^ v;
    }

    /**
     * Flush this checksum calculation.
     */
    public void flush() {

        buffer.add((byte)checksum);
    }

    /**
     * Gets the bytes.
     * 
     * @return a byte array with all checksums.
     */
    public byte[] getBytes() {

        return buffer.toByteArray();
    }
}
