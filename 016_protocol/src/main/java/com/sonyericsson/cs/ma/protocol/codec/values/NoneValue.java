/*
 * A payload-free type-18 message. All instances are equal and share hash 18.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

public class NoneValue extends TaggedValue
{

    public NoneValue()
    {
        super(18);
        return;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof NoneValue;
    }

    @Override
    public int hashCode()
    {
        return 18;
    }
}
