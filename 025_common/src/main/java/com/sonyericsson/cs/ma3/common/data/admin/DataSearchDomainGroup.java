package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Data class only used in the search.
 * 
 */
public class DataSearchDomainGroup extends DataSearch {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /** Filter: Name */
    public String aName;
    /** Filter: Description */
    public String aDescription;
    /** Filter: Is final */
    public int aIsFinal;
    /** Filter: Domain Ids */
    public long[] aDomainIds;
    /** DOMAIN GROUPS feature: Filter: Domain group IDs */
    public long[] aDomainGroupIds;
    /** DOMAIN GROUPS feature: Filter: Family domain group IDs */
    public long[] aFamilyDomainGroupIds;

    /**
     * Constructs a search object for the domain group
     * and initializes all data fields to their values.
     * 
     * @param aId The id.
     * @param aRecordStatusIds Record status ids.
     * @param aLastUpdatedAfter Last update after this time.
     * @param aLastUpdatedBefore Last update before this time.
     * @param aCreatedAfter Created after this time.
     * @param aCreatedBefore Created before this time.
     * @param aUpdatedByIds Updated by ids.
     * @param aCreatedByIds Created by ids.
     * @param aName Name
     * @param aDescription Description.
     * @param aIsFinal Is final
     * 
     */
    public DataSearchDomainGroup(long aId,
            long[] aRecordStatusIds,
            long aLastUpdatedAfter,
            long aLastUpdatedBefore,
            long aCreatedAfter,
            long aCreatedBefore,
            long[] aUpdatedByIds,
            long[] aCreatedByIds,
            String aName,
            String aDescription,
            int aIsFinal) {
        // The arguments follow DataSearch's parameter order. Several are same-typed longs and long
        // arrays, so swapping them would not fail to compile.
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
        // The id array filters are not parameters here and keep their Java default of null.
        this.aIsFinal = aIsFinal;
    }

    /**
     * Constructs a search object for the domain group
     * and initializes all data fields to their default values.
     */
    public DataSearchDomainGroup() {
        aName = null;
        aDescription = null;
        // The int flag starts at 1 for a no-arg search object. The other constructor uses the
        // caller's value instead.
        aIsFinal = 1;
        aDomainIds = null;
        aDomainGroupIds = null;
        aFamilyDomainGroupIds = null;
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
