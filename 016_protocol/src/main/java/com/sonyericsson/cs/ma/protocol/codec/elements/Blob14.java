package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;

import java.util.Arrays;

/**
 * Used to encode blob type element.
 * No defensive copies are made.
 */
public class Blob14 extends BaseMessage {


    private byte[] bytes;


    public Blob14(byte[] bytes) {
        super(14);
        this.bytes = bytes;
    }


    /**
     * Returns the bytes contained by this object. Byte array returned is not copied, so changes on that
     * array are reflected in this object.
     * @return the raw bytes. NOTE: This is not a copy of the array, so all changes made affect also this object.
     */
    public byte[] getBytes() {
        return this.bytes;
    }


    public static Blob14 wrap(byte[] bytes) {
        return new Blob14(bytes);
    }


    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Blob14) {
            return Arrays.equals(((Blob14)obj).getBytes(), bytes);
        }
        return false;

    }


    @Override
    public int hashCode() {
        return this.getType();
    }
}
