package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;

import java.util.Arrays;

/**
 * Used to encode blob type element.
 * No defensive copies are made.
 */
public class Blob18 extends BaseMessage {

    private byte[] bytes;


    private Blob18(byte[] bytes) {
        super(18);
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
    
    
    public static Blob18 wrap(byte[] data) {
        return new Blob18(data);
    }


    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Blob18) {
            return Arrays.equals(this.bytes, ((Blob18)obj).getBytes());
        }
        return false;
    }


    @Override
    public int hashCode() {
        return this.getType();
    }
}
