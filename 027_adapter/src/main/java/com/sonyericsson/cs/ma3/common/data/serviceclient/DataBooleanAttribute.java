/*
 * Stores a single boolean value as a DataConfigurationAttribute.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A configuration attribute holding a flag.
 */
public class DataBooleanAttribute extends DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;

    public boolean aValue;

    public DataBooleanAttribute(boolean aValue) {
        this.aValue = aValue;
    }

    @Override
    public Object getAttributeValue() {
        // Boolean.valueOf boxes the flag, so callers receive the shared TRUE or FALSE instance.
        return Boolean.valueOf(aValue);
    }
}
