/*
 * A payload-free type-7 message. All instances are equal, and the hash comes from getType.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

public class FlagValue extends TaggedValue
{

    public FlagValue()
    {
        super(7);
        return;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof FlagValue;
    }

    @Override
    public int hashCode()
    {
        return this.getType();
    }
}
