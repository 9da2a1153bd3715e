package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

/**
 * Holds the data of one record: a type, a data array, a check array and a mode.
 */
public class RecordHeader {

    /** the type. */
    private byte    type       = 0;

    /** The data. */
    private byte[]  data       = null;

    /** The check. */
    private byte[]  check      = null;

    /** The mode. */
    private byte    mode       = 0;

    /** Whether this record is an empty placeholder. */
    private boolean placeholder= true;

    /**
     * Create an instance of this class representing one record.
     * 
     * @param type
     *            the type of this record.
     * @param data
     *            record data
     * @param check
     *            checksum
     * @param mode
     *            mode
     */
    public RecordHeader(byte type, byte[] data, byte[] check, byte mode) {

        this.type = type;
        this.data = data;
        this.check = check;
        this.mode = mode;
        this.placeholder = false;
    }

    public RecordHeader(boolean placeholder) {

        this.placeholder = placeholder;
    }

    /**
     * Gets the data.
     * 
     * @return the data
     */
    public byte[] getData() {

        return data;
    }

    /**
     * Gets the mode.
     * 
     * @return the mode
     */
    public byte getMode() {

        return mode;
    }

    /**
     * Gets the check.
     * 
     * @return the check
     */
    public byte[] getCheck() {

        return check;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public byte getType() {

        return type;
    }

    /**
     * Checks if is placeholder.
     * 
     * @return true, if is placeholder
     */
    public boolean isPlaceholder() {

        return placeholder;
    }
}
