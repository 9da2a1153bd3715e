package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Data class only used in search queries.
 * 
 * 
 */
public class DataSearchPermissionProfile extends DataSearch {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /** Filter: Name */
    public String aName;
    /** Filter: Description */
    public String aDescription;
    /** Filter: Add new users */
    public int aAddNewUsers;
    /** Filter: Assigned to User id */
    public long aAssignedToUserId;
    /** Filter: Permission ids */
    public long[] aPermissionIds;

    /**
     * Constructs a search object for the permission profile
     * and initializes all data fields to their values.
     * 
     * @param aId The id.
     * @param aRecordStatusIds Record status ids.
     * @param aLastUpdatedAfter Last updated after this time.
     * @param aLastUpdatedBefore Last updated before this time.
     * @param aCreatedAfter Created after this time.
     * @param aCreatedBefore Created before this time.
     * @param aUpdatedByIds Updated by ids.
     * @param aCreatedByIds Created by ids.
     * @param aName Name
     * @param aDescription Description
     * @param aAddNewUsers Add new users?
     * @param aPermissionIds Permission IDs
     */
    public DataSearchPermissionProfile(long aId,
            long[] aRecordStatusIds,
            long aLastUpdatedAfter,
            long aLastUpdatedBefore,
            long aCreatedAfter,
            long aCreatedBefore,
            long[] aUpdatedByIds,
            long[] aCreatedByIds,
            String aName,
            String aDescription,
            int aAddNewUsers,
            long[] aPermissionIds) {
        // Shared filters in DataSearch's parameter order; same-typed neighbours are easy to swap.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aAddNewUsers = aAddNewUsers;
        // aAssignedToUserId is not a parameter, so here it keeps the Java default of 0.
        this.aPermissionIds = aPermissionIds;
    }

    /**
     * Constructs a search object for the permission profile
     * and initializes all data fields to their default values.
     */
    public DataSearchPermissionProfile() {
        aName = null;
        aDescription = null;
        // The int flag starts at 1 when no value is given.
        aAddNewUsers = 1;
        aAssignedToUserId = 0;
        aPermissionIds = null;
    }

    /**
     * Creates a clone of this object.
     *
     * @return A clone of this <code>Object</code>.
     * @throws CloneNotSupportedException The clone method is not supported.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (super.clone());
    }

}
