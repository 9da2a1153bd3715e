/*
 * Pairs a category name with a value, as one property of a data file, and reads both back through
 * getters.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A named property (category and value) of a data file.
 */
public class DataFileProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aFilePropertyCategoryName;

    public String aFilePropertyValue;

    /**
     * Neither string is checked, so a null category or value is stored as it is.
     */
    public DataFileProperty(String aFilePropertyCategoryName, String aFilePropertyValue) {
        this.aFilePropertyCategoryName = aFilePropertyCategoryName;
        this.aFilePropertyValue = aFilePropertyValue;
    }

    public String getFilePropertyCategoryName() {
        return aFilePropertyCategoryName;
    }

    public String getFilePropertyValue() {
        return aFilePropertyValue;
    }
}
