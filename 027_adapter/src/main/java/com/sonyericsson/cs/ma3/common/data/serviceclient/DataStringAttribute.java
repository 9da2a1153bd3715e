/*
 * Wraps one text value so it can be handled like any other configuration attribute.
 * getAttributeValue returns the public field as it currently is.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A configuration attribute holding a text.
 */
public class DataStringAttribute extends DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;

    public String aValue;

    public DataStringAttribute(String aValue) {
        this.aValue = aValue;
    }

    @Override
    public Object getAttributeValue() {
        return aValue;
    }
}
