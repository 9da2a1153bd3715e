package com.sonyericsson.cs.ma.protocol.link.base.frame.response;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;

/**
 * The empty response of type 1.
 */
public class Marker1 extends BaseMessage {

    public Marker1() {
        super(1);
    }

    /**
     * Returns an instance of Marker1. The data must be null or empty.
     *
     * @param data the response data.
     * @return Marker1 object.
     * @throws FrameCorruptException if there is data.
     */
    public static Marker1 parse(byte[] data) throws FrameCorruptException {
        if (data != null && data.length > 0) {
            throw new FrameCorruptException(String.valueOf(data.length));
        }
        return new Marker1();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Marker1;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
