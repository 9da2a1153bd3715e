package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

/**
 * Used to encode byte values.
 */
public class IntValue extends BinaryMessage {

    /**
     * "No value". Nothing is encoded for it.
     */
    public static final int NO_VALUE = -1;

    /**
     * "Zero value".
     */
    public static final int ZERO_VALUE = 0;

    /**
     * "One value".
     */
    public static final int ONE_VALUE = 1;

    private int value;


    /**
     * Constructor. Takes in the value to encode.
     * @param value the value to encode. Only the lowest byte of the value is encoded.
     */
    public IntValue(int value) {
        super(4);
        this.value = value;
    }

    /**
     * Returns the raw data to transmit.
     * @return the value as a single byte, or null if the value is NO_VALUE.
     */
    @Override
    public byte[] getData() {
        if(value != NO_VALUE) {
            return new byte[] {(byte)value};
        }
        return null;
    }

    /**
     * Checks if two objects are equal. Values of the two objects must be the same.
     * @param obj the object to check.
     * @return true if the values match, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof IntValue) {
            if (this.value == ((IntValue)obj).getValue()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the hash code for these objects. Equals and hashCode must match.
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        return this.getType();
    }


    public int getValue() {
        return value;
    }

}
