/*
 * Wraps one boolean as a configuration attribute. The value is final, fixed at construction and
 * read through getAttribute.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * DataBooleanAttribute contains a boolean configuration attribute.
 * 
 */
public class DataBooleanAttribute implements DataConfigurationAttribute, Serializable
{
    private static final long serialVersionUID = 1L;

    private final boolean aBooleanAttribute;

    /**
     * @param value the attribute value
     */
    public DataBooleanAttribute(final boolean value)
    {
        this.aBooleanAttribute = value;
    }

    public boolean getAttribute()
    {
        return this.aBooleanAttribute;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return Boolean.toString(this.aBooleanAttribute);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.common.data.admin.DataConfigurationAttribute#toDatabaseString()
     */
    @Override
    public String toDatabaseString()
    {
        // Returns the same text as toString: true becomes "true" and false becomes "false", which
        // Boolean.parseBoolean turns back into the original value.
        return Boolean.toString(this.aBooleanAttribute);
    }

}
