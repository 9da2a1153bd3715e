/*
 * Carries an arbitrary byte array as a type-17 binary message compared by content. It also holds
 * the public static flag that ModeValue's constructor reads.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

import java.util.Arrays;

public class RawBytesValue extends BinaryMessage
{

    private byte[] bytes;

    /**
     * This flag is static and mutable, so it is shared by every instance and thread. Changing it
     * alters how ModeValue accepts modes 1 and 2.
     */
    public static boolean verbose2;

    public RawBytesValue(final byte[] paramBytes)
    {
        super(17);
        // Null becomes an empty array. Otherwise the caller's array is kept by reference and is
        // not copied.
        bytes = (paramBytes != null) ? paramBytes : new byte[0];
        return;
    }

    @Override
    public byte[] getData()
    {
        return bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    @Override
    public boolean equals(final Object anotherObject)
    {
        if (anotherObject instanceof RawBytesValue)
        {
            return Arrays.equals(((RawBytesValue) anotherObject).getBytes(), bytes);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return 17;
    }
}
