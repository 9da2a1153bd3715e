/*
 * The base class for message types that carry only a type code. getData returns a new empty array
 * on each call.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

abstract class TaggedValue extends BinaryMessage
{

    protected TaggedValue(final int paramType)
    {
        super(paramType);
        return;
    }

    @Override
    public byte[] getData()
    {
        return new byte[0];
    }
}
