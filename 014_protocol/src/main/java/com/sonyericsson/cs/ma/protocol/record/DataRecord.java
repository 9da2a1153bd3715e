package com.sonyericsson.cs.ma.protocol.record;

/**
 * A data record: its id, its start offset and its data.
 */
public class DataRecord {

    private final long id;
    private final long start;
    private final byte[] data;

    public DataRecord(final long id, final long start, final byte[] data) {
        this.id = id;
        this.start = start;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public byte[] getData() {
        return data;
    }
}
