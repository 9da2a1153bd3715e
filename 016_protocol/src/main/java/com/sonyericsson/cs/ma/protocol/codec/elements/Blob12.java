/*
 * Wraps a raw byte array as a type 12 message without copying it, so changes to the caller's array
 * show here.
 */
package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;

import java.util.Arrays;

/**
 * Represents a blob element containing raw bytes.
 *
 */
public class Blob12 extends BaseMessage {


    private byte[] bytes;


    public  Blob12(byte[] bytes) {
        super(12);
        this.bytes = bytes;
    }

    public static Blob12 wrap(byte[] data) {
        return new Blob12(data);
    }

    public byte[] getBytes() {
        return this.bytes;
    }


    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Blob12) {
            // Compares contents, not identity; Arrays.equals also counts two null arrays as equal.
            return Arrays.equals(this.bytes, ((Blob12)obj).getBytes());
        }
        return false;
    }


    @Override
    public int hashCode() {
        // A constant hash always agrees with the content-based equals above.
        return 12;
    }
    
}
