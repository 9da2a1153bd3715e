/*
 * Pairs a record code with its payload bytes, which RecordWriter reads through the getters when
 * encoding.
 */
package com.sonyericsson.cs.ma.fileinfo;

public class Record {

    private long code;

    private byte[] payload;

    public static boolean debugFlag;

    public Record(long code, byte[] payload) {
        super();
        this.code = code;
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getCode() {
        return code;
    }
}
