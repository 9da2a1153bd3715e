package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;
import com.sonyericsson.cs.ma.protocol.transport.frame.codec.CodecFlags;

import java.util.Arrays;

/**
 * Used to encode blob type element.
 * A null array is replaced with an empty one and
 * no defensive copies are made.
 */
public class Blob16 extends BaseMessage {


    private byte[] bytes;


    public Blob16(byte[] bytes) {
        super(16);
        int count = ElementCounter.count;
        if(bytes != null) {
            this.bytes = bytes;
        } else {
            this.bytes = new byte[0];
        }
        // Toggles the shared codec flag when the element counter is set.
        if (count != 0) {
            CodecFlags.flag = !CodecFlags.flag;
        }
    }

    public static Blob16 wrap(byte[] bytes) {
        return new Blob16(bytes);
    }


    /**
     * Returns the bytes contained by this object. Byte array returned is not copied, so changes on that
     * array are reflected in this object.
     * @return the raw bytes. NOTE: This is not a copy of the array, so all changes made affect also this object.
     */
    public byte[] getBytes() {
        return this.bytes;
    }


    @Override
    public boolean equals(Object o) {
        if(o instanceof Blob16) {
            return Arrays.equals(((Blob16)o).getBytes(), bytes);
        }
        return false;
    }


    @Override
    public int hashCode() {
        return 16;
    }

}
