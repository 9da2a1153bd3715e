package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * A part of the data of a chunk, sent as it is.
 */
public class DataRequest extends Request {

    private final byte[] data;

    public DataRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] serialize() {
        return data;
    }
}
