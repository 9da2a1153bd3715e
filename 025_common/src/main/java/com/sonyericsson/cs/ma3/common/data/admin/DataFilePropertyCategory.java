/*
 * Describes a property category by name, description and tag. It carries two behaviour flags and
 * the array of properties that belong to it. The flags are only stored here, and the first
 * constructor passes just the id to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for a file property category.
 */
public class DataFilePropertyCategory extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public String aTag;
    public boolean aFixedValues;
    public boolean aShowInFileName;
    /**
     * Each property also records its category by aFilePropertyCategoryId. Nothing here checks that
     * the properties in this array point back to this category's id. The array is stored by
     * reference, not copied.
     */
    public DataFileProperty[] aDataFileProperties;

    public DataFilePropertyCategory(long aId, String aName, String aDescription, String aTag,
            boolean aFixedValues, boolean aShowInFileName,
            DataFileProperty[] aDataFileProperties) {
        super(aId);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aTag = aTag;
        this.aFixedValues = aFixedValues;
        this.aShowInFileName = aShowInFileName;
        this.aDataFileProperties = aDataFileProperties;
    }

    public DataFilePropertyCategory(long aId, long aCreated, long aCreatedById,
            long aModified, String aModifiedByString, String aName, String aDescription,
            String aTag, boolean aFixedValues, boolean aShowInFileName,
            DataFileProperty[] aDataFileProperties) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aTag = aTag;
        this.aFixedValues = aFixedValues;
        this.aShowInFileName = aShowInFileName;
        this.aDataFileProperties = aDataFileProperties;
    }

}
