package com.sonyericsson.cs.ma.protocol.decoding;

/**
 * An error message of the phone (type 0xEE) with its error code bytes.
 */
public class ErrorResponse extends Message {

    private final byte[] code;

    public ErrorResponse(final byte[] code) {
        super(TYPE_ERROR);
        this.code = code;
    }

    @Override
    byte[] getPayload() {
        return code;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("error");
        for (byte c : code) {
            b.append(' ').append(Integer.toHexString(c & 0xff));
        }
        return b.toString();
    }
}
