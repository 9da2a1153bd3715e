package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Identifier data class only used in the search.
 * 
 *
 */
public class DataSearchIdentifier extends DataSearch {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /** Filter: Category ids */
    public long[] aCategoryIds;
    /** Filter: Value */
    public String aValue;
    /** Filter: Abbreviation */
    public String aAbbreviation;
    /** Filter: Comment */
    public String aComment;

    /** Filter: User Description (Instruction only) */
    public String aUserDescription;
    /** Filter: Identifier Group Ids */
    public long[] aIdentifierGroupIds;
    /** Filter: Used in Script Ids */
    public long[] aScriptIds;
    /** Filter: Used by/Visible for User Ids */
    public long[] aUserIds;
    /** Filter: Used by/Visible for User Group Ids */
    public long[] aUserGroupIds;
    /** Filter: Used in Product Version Instruction Ids */
    public long[] aProductVersionInstructionIds;
    /** Filter: Used as Product Version Model Identifier Ids */
    public long[] aProductVersionModelIds;

    /**
     * Constructs a search object for the identifier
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
     * @param aCategoryIds The IDs of the categories.
     * @param aValue Value
     * @param aAbbreviation Abbreviation
     * @param aComment Comment
     * @param aUserDescription User Description (Instruction only).
     */
    public DataSearchIdentifier (long aId,
            long[] aRecordStatusIds,
            long aLastUpdatedAfter,
            long aLastUpdatedBefore,
            long aCreatedAfter,
            long aCreatedBefore,
            long[] aUpdatedByIds,
            long[] aCreatedByIds,
            long[] aCategoryIds,
            String aValue,
            String aAbbreviation,
            String aComment,
            String aUserDescription) {
        // Passed in DataSearch's parameter order, where several same-typed values sit next to each
        // other.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aCategoryIds = aCategoryIds;
        this.aValue = aValue;
        this.aAbbreviation = aAbbreviation;
        this.aComment = aComment;
        this.aUserDescription = aUserDescription;
        // The group, user and script filters are not parameters and start null.
        // aProductVersionInstructionIds and aProductVersionModelIds are not assigned here either,
        // so they keep Java's default of null.
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;

    }

    /**
     * Constructs a search object for the identifier
     * and initializes all data fields to their default values.
     */
    public DataSearchIdentifier() {
        aCategoryIds = null;
        aValue = null;
        aAbbreviation = null;
        aComment = null;
        aIdentifierGroupIds = null;
        aUserIds = null;
        aUserGroupIds = null;
        aScriptIds = null;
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
