/*
 * Stores a DataFileSynch reference as a DataConfigurationAttribute.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A configuration attribute referring to a data file.
 */
public class DataFileAttribute extends DataConfigurationAttribute {

    private static final long serialVersionUID = 1L;

    public DataFileSynch aValue;

    public DataFileAttribute(DataFileSynch aValue) {
        this.aValue = aValue;
    }

    /**
     * The covariant return type spares callers a cast from Object.
     */
    @Override
    public DataFileSynch getAttributeValue() {
        return aValue;
    }
}
