/*
 * Describes one file format by name and description, with its five audit values passed unchanged
 * to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for file format.
 */
public class DataFileFormat extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;

    public DataFileFormat(long aId, long aCreated, long aCreatedById, long aModified,
            String aModifiedByString, String aName, String aDescription) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aName = aName;
        this.aDescription = aDescription;
    }
}
