/*
 * Describes a device form factor by name, admin description and tag, with audit values passed
 * unchanged to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Contains information about a form factor.
 */
public class DataFormFactor extends DataObject {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aAdminDescription;
    public String aTag;

    public DataFormFactor(long aId, long aCreated, long aCreatedById, long aModified,
            String aModifiedByString,
            String aName, String aAdminDescription, String aTag) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aTag = aTag;
    }
}
