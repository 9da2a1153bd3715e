package com.sonyericsson.cs.ma.data.record;

/**
 * A data record of the phone: its id and its bytes.
 */
public class Record {

    private final long id;
    private final byte[] data;

    public Record(final long id, final byte[] data) {
        this.id = id;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * @return the bytes of the record (the same as {@link #getData()}).
     */
    public byte[] getBytes() {
        return data;
    }
}
