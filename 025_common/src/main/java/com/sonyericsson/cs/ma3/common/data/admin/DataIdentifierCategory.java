/*
 * Describes an identifier category by name and description, with a permission level and a flag for
 * showing it in the client. Both are stored as given, and aPermissionLevel is not range-checked.
 * Audit values go unchanged to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Contains information about an identifier category.
 */
public class DataIdentifierCategory extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public int aPermissionLevel;
    public boolean aEnableShowInClient;

    public DataIdentifierCategory(long aId, long aCreated, long aCreatedById, long aModified,
            String aModifiedByString,
            String aName, String aDescription, int aPermissionLevel, boolean aEnableShowInClient) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aPermissionLevel = aPermissionLevel;
        this.aEnableShowInClient = aEnableShowInClient;
    }
}
