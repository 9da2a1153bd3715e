/*
 * A payload-free type-1 message. Its instances are all equal to one another and hash by getType.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

public class ToggleValue extends TaggedValue
{

    public ToggleValue()
    {
        super(1);
        return;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ToggleValue;
    }

    @Override
    public int hashCode()
    {
        return this.getType();
    }
}
