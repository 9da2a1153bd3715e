/*
 * Describes one file type by name, description and tag, with its five audit values passed
 * unchanged to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for a file type.
 */
public class DataFileType extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public String aTag;

    public DataFileType(long aId, long aCreated, long aCreatedById, long aModified,
            String aModifiedByString, String aName, String aDescription, String aTag) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aTag = aTag;
    }
}
