package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Script data class only used in the search.
 * 
 * 
 */
public class DataSearchScript extends DataSearch {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /** Filter: Name */
    public String aName;
    /** Filter: Admin description */
    public String  aAdminDescription;
    /** Filter: Client description */
    public String  aClientDescription;
    /** Filter: Is template */
    public int aIsTemplate;
    /** Filter: Online only */
    public int aOnlineOnly;
    /** Filter: Send feedback */
    public int aSendFeedback;
    /** Filter: Send and distribute only encrypted */
    public int aIsEncrypted;
    /** Filter: Execution limit */
    public String aExecutionLimit;
    /** Filter: Comment */
    public String aComment;
    /** Filter: Systems */
    public long[] aSystemIds;
    /** Filter: Services */
    public long[] aServiceIds;
    /** Filter: Types */
    public long[] aTypeIds;
    /** Filter: Product identification formulas */
    public long[] aProdIdentificationFormulaIds;
    /** Filter: User identification formulas */
    public long[] aUserIdentificationFormulaIds;
    /** Filter: Methods */
    public long[] aMethodIds;
    /** Filter: Parameters */
    public long[] aParameterIds;
    /** Filter: Execution expression */
    public String aExecutionExpression;
    /** Filter: Is released */
    public int aIsReleased;
    /** Filter: Force update */
    public int aForceUpdate;
    /** Filter: Use AND identifier search logic */
    public int aUseANDIdentifierSearchLogic;
    /** Filter: Identifiers */
    public long[] aIdentifierIds;
    /** Filter: Identifier Groups */
    public long[] aIdentifierGroupIds;
    /** Filter: Distribution users */
    public long[] aDistributionUserIds;
    /** Filter: Distribution user groups */
    public long[] aDistributionUserGroupIds;
    /** Filter: Test users */
    public long[] aTestUserIds;
    /** Filter: Test user groups */
    public long[] aTestUserGroupIds;
    /** Filter: Use AND file search logic */
    public int aUseANDFileSearchLogic;
    /** Filter: File versions */
    public DataFileVersion[] aFileVersions;
    /** Filter: UI field, ID of the file version to delete */
    public long aFileVersionToDeleteId;
    /** Filter: UI field, file ID of the file version to delete */
    public long aFileVersionToDeleteFileId;
    /** Filter: Admin user IDs */
    public long[] aAdminUserIds;
    /** Filter: Currently locked by user IDs*/
    public long[] aLockedByUserIds;
    /** Filter: SubScript Ids */
    public long[] aSubScriptIds;
    /** Filter: Exclude SubScript self reference */
    public boolean aExcludeSubScriptSelfReference;
    /** Filter: Icon id */
    public long aIconId;

    /**
     * Constructs a search object for the script
     * and initializes all data fields to their values.
     *
     * @param aId The id.
     * @param aRecordStatusIds The record status ids.
     * @param aLastUpdatedAfter The time limit.
     * @param aLastUpdatedBefore The time limit.
     * @param aCreatedAfter The time limit.
     * @param aCreatedBefore The time limit.
     * @param aUpdatedByIds The list of IDs of users.
     * @param aCreatedByIds The list of IDs of users.
     * @param aName Name
     * @param aAdminDescription Admin description
     * @param aClientDescription Client description
     * @param aIsTemplate Is template
     * @param aOnlineOnly Online only
     * @param aSendFeedback Send feedback
     * @param aIsEncrypted Send and distribute only encrypted
     * @param aExecutionLimit Execution limit
     * @param aComment Comment
     * @param aSystemIds Systems
     * @param aServiceIds Services
     * @param aTypeIds Types
     * @param aProdIdentificationFormulaIds Product identification formulas
     * @param aUserIdentificationFormulaIds User identification formulas
     * @param aMethodIds Methods
     * @param aParameterIds Parameters
     * @param aExecutionExpression Execution expression
     * @param aIsReleased Is released
     * @param aForceUpdate Force update
     * @param aUseANDIdentifierSearchLogic Use AND identifier search logic
     * @param aIdentifierIds Identifiers
     * @param aIdentifierGroupIds Identifier groups
     * @param aDistributionUserIds Distribution users
     * @param aDistributionUserGroupIds Distribution user groups
     * @param aTestUserIds Test users
     * @param aTestUserGroupIds Test user groups
     * @param aUseANDFileSearchLogic Use AND file search logic
     * @param aFileVersions File versions
     * @param aSubScriptIds SubScript Ids
     * @param aIconId Icon Id
     */
    public DataSearchScript(long aId,
            long[] aRecordStatusIds,
            long aLastUpdatedAfter,
            long aLastUpdatedBefore,
            long aCreatedAfter,
            long aCreatedBefore,
            long[] aUpdatedByIds,
            long[] aCreatedByIds,
            String aName,
            String aAdminDescription,
            String aClientDescription,
            int aIsTemplate,
            int aOnlineOnly,
            int aSendFeedback,
            int aIsEncrypted,
            String aExecutionLimit,
            String aComment,
            long[] aSystemIds,
            long[] aServiceIds,
            long[] aTypeIds,
            long[] aProdIdentificationFormulaIds,
            long[] aUserIdentificationFormulaIds,
            long[] aMethodIds,
            long[] aParameterIds,
            String aExecutionExpression,
            int aIsReleased,
            int aForceUpdate,
            int aUseANDIdentifierSearchLogic,
            long[] aIdentifierIds,
            long[] aIdentifierGroupIds,
            long[] aDistributionUserIds,
            long[] aDistributionUserGroupIds,
            long[] aTestUserIds,
            long[] aTestUserGroupIds,
            int aUseANDFileSearchLogic,
            DataFileVersion[] aFileVersions,
            long[] aSubScriptIds,
            long aIconId) {
        // The arguments follow DataSearch's order. The four long time limits and the two long[]
        // user lists are easy to swap without a compile error.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aIsEncrypted = aIsEncrypted;
        this.aExecutionLimit = aExecutionLimit;
        this.aComment = aComment;
        this.aSystemIds = aSystemIds;
        this.aServiceIds = aServiceIds;
        this.aTypeIds = aTypeIds;
        this.aProdIdentificationFormulaIds = aProdIdentificationFormulaIds;
        this.aUserIdentificationFormulaIds = aUserIdentificationFormulaIds;
        this.aMethodIds = aMethodIds;
        this.aParameterIds = aParameterIds;
        this.aExecutionExpression = aExecutionExpression;
        this.aIsReleased = aIsReleased;
        this.aForceUpdate = aForceUpdate;
        this.aUseANDIdentifierSearchLogic = aUseANDIdentifierSearchLogic;
        this.aIdentifierIds = aIdentifierIds;
        this.aIdentifierGroupIds = aIdentifierGroupIds;
        this.aDistributionUserIds = aDistributionUserIds;
        this.aDistributionUserGroupIds = aDistributionUserGroupIds;
        this.aTestUserIds = aTestUserIds;
        this.aTestUserGroupIds = aTestUserGroupIds;
        this.aUseANDFileSearchLogic = aUseANDFileSearchLogic;
        this.aFileVersions = aFileVersions;
        this.aSubScriptIds = aSubScriptIds;
        // Only assigned in this constructor; any value, including 0, is stored as given.
        this.aIconId = aIconId;
        // aAdminUserIds, aExcludeSubScriptSelfReference and the two delete UI fields are not set
        // here. They keep Java defaults: null, false and 0.
        this.aLockedByUserIds = null;
    }

    /**
     * Constructs a search object for the script
     * and initializes all data fields to their default values.
     */
    public DataSearchScript() {
        aName = null;
        aAdminDescription = null;
        aClientDescription = null;
        aIsTemplate = 1;
        aOnlineOnly = 1;
        aSendFeedback = 1;
        aIsEncrypted = 1;
        aExecutionLimit = null;
        aComment = null;
        aSystemIds = null;
        aServiceIds = null;
        aTypeIds = null;
        aProdIdentificationFormulaIds = null;
        aUserIdentificationFormulaIds = null;
        aMethodIds = null;
        aParameterIds = null;
        aExecutionExpression = null;
        aIsReleased = 1;
        aForceUpdate = 1;
        aFileVersions = null;
        aAdminUserIds = null;
        aSubScriptIds = null;
        // 0 is the icon id of a search object built without arguments.
        aIconId = 0;
        aLockedByUserIds = null;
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
