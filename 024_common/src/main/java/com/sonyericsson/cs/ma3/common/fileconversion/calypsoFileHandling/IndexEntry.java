package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.generic.convert.ByteConverter;

/**
 * Simple class holding a pair of four-byte values read from the payload of a Calypso file.
 */
public class IndexEntry {

    private byte[] start = null;
    private byte[] end   = null;

    /**
     * Instantiates a new index entry.
     * 
     * @param start
     *            the start
     * @param end
     *            the end
     */
    public IndexEntry(byte[] start, byte[] end) {

        this.start = start;
        this.end = end;
    }

    /**
     * Gets the start.
     * 
     * @return the start
     */
    public byte[] getStart() {

        return start;
    }

    /**
     * Gets the end.
     * 
     * @return the end
     */
    public byte[] getEnd() {

        return end;
    }

    /**
     * Gets the long value of the start byte array.
     * 
     * @return the long value of the start byte array.
     */
    public long getStartValue() {

        return ByteConverter.toLong(start, false);
    }

    /**
     * Gets the long value of the end byte array.
     * 
     * @return the long value of the end byte array.
     */
    public long getEndValue() {

        return ByteConverter.toLong(end, false);
    }
}
