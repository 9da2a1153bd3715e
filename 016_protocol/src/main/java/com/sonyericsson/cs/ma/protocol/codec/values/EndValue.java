/*
 * A payload-free type-10 message. Any two instances are equal, and all hash to 10.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

public class EndValue extends TaggedValue
{

    public EndValue()
    {
        super(10);
        return;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof EndValue;
    }

    @Override
    public int hashCode()
    {
        return 10;
    }
}
