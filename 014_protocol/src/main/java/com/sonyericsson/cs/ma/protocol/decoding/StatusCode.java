package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.MalformedFrameException;

/**
 * The status the phone reports: one byte of status bits.
 */
public class StatusCode {

    private final int code;

    private StatusCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @throws MalformedFrameException if the data is empty.
     */
    public static StatusCode parse(final byte[] data) throws MalformedFrameException {
        if (data.length == 0) {
            throw new MalformedFrameException("Empty status");
        }
        return new StatusCode(data[0] & 0xff);
    }
}
