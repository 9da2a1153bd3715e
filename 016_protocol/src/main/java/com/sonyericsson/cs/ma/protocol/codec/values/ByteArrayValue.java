/*
 * Carries an arbitrary byte array as a type-16 binary message. It emits the array itself as its
 * payload and compares instances by content.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

import java.util.Arrays;

public class ByteArrayValue extends BinaryMessage
{

    private byte[] bytes;

    public ByteArrayValue(final byte[] paramBytes)
    {
        super(16);
        // Null becomes an empty array. A non-null array is kept by reference, so later changes by
        // the caller show up in getData and equals.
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
        if (anotherObject instanceof ByteArrayValue)
        {
            return Arrays.equals(((ByteArrayValue) anotherObject).getBytes(), bytes);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // A constant hash stays consistent with the content-based equals.
        return 16;
    }
}
