package com.sonyericsson.cs.ma3.common.communication.coding;

import java.io.Serializable;
import java.util.Random;

/**
 * This object serves as extra padding when sending data. It will use as much space as specified.
 * It can be placed before actual data objects.
 */
public class StuffingObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Random aRandom = new Random();

    private byte[] aData;

    /**
     * Constructor.
     * 
     * @param data The bytes that fill this object.
     */
    private StuffingObject(final byte[] data) {
        aData = data;
    }

    /**
     * Create a new object.
     * 
     * @param length Length of the byte array that will be created to fill this object.
     * @param random true if each byte should have a random value.
     */
    public static StuffingObject newObject(final int length, final boolean random) {
        final byte[] data = new byte[length];
        if (random) {
            aRandom.nextBytes(data);
        } else {
            for (int i = 0; i < data.length; ++i) {
                data[i] = 0x55;
            }
        }
        return new StuffingObject(data);
    }

}
