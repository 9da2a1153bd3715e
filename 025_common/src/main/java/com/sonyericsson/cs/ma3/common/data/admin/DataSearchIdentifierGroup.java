package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Data class only used in search queries.
 * 
 * 
 */
public class DataSearchIdentifierGroup extends DataSearch {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /** Filter: Name */
    public String aName;
    /** Filter: Description */
    public String aDescription;
    /** Filter: Is final */
    public int aIsFinal;
    /** Filter: Identifier Group IDs */
    public long[] aIdentifierGroupIds;
    /** Filter: Identifier/Model Identifier IDs */
    public long[] aIdentifierIds;
    /** Filter: User IDs */
    public long[] aUserIds;
    /** Filter: User Group IDs */
    public long[] aUserGroupIds;
    /** Filter: Script IDs */
    public long[] aScriptIds;
    /** Filter: Family Identifier Group IDs */
    public long[] aFamilyGroupIds;
    /** Filter: Is live identifier family for product id */
    private Long aIsLiveIdentifierFamilyForProductId;
    /** Filter: Is test identifier family for product id */
    private Long aIsTestIdentifierFamilyForProductId;

    /**
     * Constructs a search object for the identifier group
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
     * @param aDescription Description
     * @param aIsFinal Is final?
     * 
     */
    public DataSearchIdentifierGroup(long aId,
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
        // The shared filters go in DataSearch's order; the long and long[] arguments can be
        // swapped without a compile error.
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
        this.aIsFinal = aIsFinal;
        // None of the id array filters are parameters, so they always start null here.
        aIdentifierIds = null;
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
        aFamilyGroupIds = null;
    }

    /**
     * Constructs a search object for the identifier group
     * and initializes all data fields to their default values.
     */
    public DataSearchIdentifierGroup() {
        aName = null;
        aDescription = null;
        // The int flag starts at 1 when no value is given.
        aIsFinal = 1;
        aIdentifierIds = null;
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
        aFamilyGroupIds = null;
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


    /**
     * Set is live identifier family for product as filter
     * @param aProductId The product id
     */
    public void setIsLiveIdentifierFamilyForProduct(long aProductId) {
        this.aIsLiveIdentifierFamilyForProductId = aProductId;
    }

    /**
     * Set is test identifier family for product as filter
     * @param aProductId The product id
     */
    public void setIsTestIdentifierFamilyForProduct(long aProductId) {
        this.aIsTestIdentifierFamilyForProductId = aProductId;
    }

    /**
     * Get is live identifier family for product id
     * @return aIsLiveIdentifierFamilyForProductId
     */
    public Long getIsLiveIdentifierFamilyForProductId() {
        return aIsLiveIdentifierFamilyForProductId;
    }

    /**
     * Get is test identifier family for product id
     * @return aIsTestIdentifierFamilyForProductId
     */
    public Long getIsTestIdentifierFamilyForProductId() {
        return aIsTestIdentifierFamilyForProductId;
    }

}
