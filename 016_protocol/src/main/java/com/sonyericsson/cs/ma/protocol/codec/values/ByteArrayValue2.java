package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

import java.util.Arrays;

/**
 * Used to encode byte arrays.
 */
public class ByteArrayValue2 extends BinaryMessage {


    private byte[] bytes;


    /**
     * Constructor. Takes in the raw byte data. NOTE: The raw data is not copied, so changes on the byte array will be
     * reflected in this object.
     * @param bytes the raw byte data. NOTE: the raw data is not copied!
     */
    public ByteArrayValue2(final byte[] bytes) {
        super(5);
        this.bytes = bytes;
    }


    public byte[] getBytes() {
        return this.bytes;
    }


    @Override
    public byte[] getData() {
        return this.bytes;
    }


    /**
     * Checks if two objects are equal. Values of the two byte arrays must be the same.
     * @param obj the object to check.
     * @return true if the arrays match, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retVal = false;
        if(obj instanceof  ByteArrayValue2) {
            retVal = Arrays.equals(((ByteArrayValue2)obj).getBytes(), this.bytes);
        }
        return retVal;
    }


    /**
     * Returns the hash code for these objects. Equals and hashCode must match.
     * @return the hash code.
     */
    public int hashCode() {
        return this.getType();
    }

}
