package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;
import com.sonyericsson.cs.ma.protocol.transport.frame.codec.CodecFlags;

import java.util.Arrays;

/**
 * Used to encode blob type element.
 * A null array is replaced with an empty one and
 * no defensive copies are made.
 */
public class Blob17 extends BaseMessage {


    private byte[] bytes;


    public Blob17(byte[] bytes) {
        super(17);
        int count = ElementCounter.count;
        if(bytes != null) {
            this.bytes = bytes;
        } else {
            this.bytes = new byte[0];
        }
        // Advances the shared element counter when the codec flag is set.
        if (CodecFlags.flag) {
            count++;
            ElementCounter.count = count;
        }
    }

    public static Blob17 wrap(byte[] bytes) {
        return new Blob17(bytes);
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
        if(o instanceof Blob17) {
            return Arrays.equals(((Blob17)o).getBytes(), bytes);
        }
        return false;
    }


    @Override
    public int hashCode() {
        return 17;
    }

}
