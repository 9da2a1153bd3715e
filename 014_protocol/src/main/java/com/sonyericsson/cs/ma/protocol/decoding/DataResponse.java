package com.sonyericsson.cs.ma.protocol.decoding;

/**
 * A data message (type 1): the phone's answer to a request, or data sent to the phone.
 */
public class DataResponse extends Message {

    private final byte[] data;

    public DataResponse(final byte[] data) {
        super(TYPE_DATA);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    byte[] getPayload() {
        return data;
    }

    @Override
    public String toString() {
        return "data (" + data.length + " bytes)";
    }
}
