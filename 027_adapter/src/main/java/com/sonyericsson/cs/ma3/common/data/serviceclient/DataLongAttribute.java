/*
 * Wraps a primitive long as a configuration attribute whose generic value is a boxed Long.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A configuration attribute holding a number.
 */
public class DataLongAttribute extends DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;

    public long aValue;

    public DataLongAttribute(long aValue) {
        this.aValue = aValue;
    }

    @Override
    public Object getAttributeValue() {
        // Boxed so that callers can read every attribute as an Object.
        return Long.valueOf(aValue);
    }
}
