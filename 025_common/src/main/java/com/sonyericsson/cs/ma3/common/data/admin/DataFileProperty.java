/*
 * One property value with a description, tied to a category only by aFilePropertyCategoryId.
 * DataFile, DataFileVersion and DataFilePropertyCategory each hold arrays of these. The two
 * constructors differ only in whether audit values reach DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for a file property.
 */
public class DataFileProperty extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aValue;
    public String aDescription;
    public long aFilePropertyCategoryId;

    public DataFileProperty(long aId, String aValue, String aDescription,
            long aFilePropertyCategoryId) {
        super(aId);
        this.aValue = aValue;
        this.aDescription = aDescription;
        this.aFilePropertyCategoryId = aFilePropertyCategoryId;
    }

    public DataFileProperty(long aId, long aCreated, long aCreatedById, long aModified,
            String aModifiedByString, String aValue, String aDescription,
            long aFilePropertyCategoryId) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aValue = aValue;
        this.aDescription = aDescription;
        this.aFilePropertyCategoryId = aFilePropertyCategoryId;
    }

}
