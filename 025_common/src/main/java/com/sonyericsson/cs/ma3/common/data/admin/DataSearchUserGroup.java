package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Class for defining how to search in UserGroup tables. The search parameters
 * not set or if they are null it means they should not be included. If the
 * value is a long[] with zero length then it means that the search criteria
 * should match with nothing. Everything is searched upon using OR unless it is
 * clearly defined as an AND case.
 * 
 * @see DataSearch
 */
public class DataSearchUserGroup extends DataSearch {

    /** The version of the class. */
    private static final long serialVersionUID = 1L;

    /** The name, should be searched upon. */
    public String aName;

    /** The description, should be searched upon. */
    public String aDescription;

    /**
     * Search for if it is ok to add new users automatically or not. 0 means not
     * care, ok means yes, not ok means no.
     */
    public int aEnableAddNewUsers;

    /** Search for if can be set to be used in messages. */
    public int aEnableUseInMessages;

    /**
     * Search for if it can be set to be used in script specifications or not.
     * 0 means does not matter, 1 means that it should be possible to use in
     * messages, and -1 means that it should not be possible to use the group in
     * a script.
     */
    public int aEnableUseInScript;

    /**
     * Search for if the search should be for final user groups or not. 0 means
     * search for both final and non-final, 1 means that only final should be
     * included, and -1 means that should just include non-final.
     */
    public int aIsFinal;

    /**
     * The user id values to be used in the search. A value of null means that
     * all user groups should match. An empty array means that no user groups
     * should match. A positive set of id values will match all user groups
     * using those ids.
     */
    public long[] aUserIds;

    /**
     * The user group id values to be used in the search. A value of null means
     * that all user groups should match. An empty array means that no user
     * groups should match. A positive set of id values will match all user
     * groups using those ids.
     */
    public long[] aUserGroupIds;

    /**
     * The script id values to be used in the search. A value of null means that
     * all user groups should match. An empty array means that no user groups
     * should match. A positive set of id values will match all user groups
     * using those ids.
     */
    public long[] aScriptIds;

    /**
     * The test value for script tester in search. 1 means not test criteria, 0
     * means only non-testers, and -1 means only testers.
     */
    public int aIsScriptTester;

    /**
     * The file value ids to be used in the search. A value of null means that
     * all user groups should match. An empty array means that no user groups
     * should match. A positive set of id values will match all user groups
     * using those ids.
     */
    public long[] aFileIds;

    /**
     * The familyUserGroupIds array defines which user groups that the found
     * user groups must be part of (Children, ID, result user groups).
     * <ul>
     * <li>
     * If null then match all.</li>
     * <li>
     * If an empty array then match none.</li>
     * <li>
     * If containing user group ids then only return user groups that are part
     * of the family.</li>
     * </ul>
     */
    public long[] aFamilyUserGroupIds;

    /** The identifier ids to search for. */
    public long[] aIdentifierIds;

    /** The identifier group ids to search for. */
    public long[] aIdentifierGroupIds;

    /**  Enables associated product search. */
    public long[] aProductIds;
    
    /**  Enables associated code search. */
    public long[] aCodeIds;

    /** ASP market ids. Can be left out to ("null") to give wildcard. */
    private long[] aASPMarketIds;

    /** ASP customer ids. Can be left out to ("null") to give wildcard. */
    private long[] aASPCustomerIds;

    /**
     * Constructor to be used when creating DataSearchUserGroup objects.
     * 
     * @param aId The id value for this instance.
     * @param aRecordStatusIds The record status ids to search for; null ignores them.
     * @param aLastUpdatedAfter The earliest time of the last update to include.
     * @param aLastUpdatedBefore The latest time of the last update to include.
     * @param aCreatedAfter The earliest creation time to include.
     * @param aCreatedBefore The latest creation time to include.
     * @param aUpdatedByIds The ids of the users that last updated the object.
     * @param aCreatedByIds The ids of the users that created the object.
     * @param aName The name, which should be searched upon.
     * @param aDescription The description, which should be searched upon.
     * @param aEnableAddNewUsers The new user enabled value, which should be
     *        searched upon.
     * @param aEnableUseInMessages The is use in messages enabled value, which
     *        should be searched upon.
     * @param aEnableUseInScript The is use in scripts enabled value, which
     *        should be searched upon.
     * @param aIsFinal Determines if the search should be for final user groups
     *        or not. 0= both , 1= final, and -1= non-final.
     */
    public DataSearchUserGroup(long aId, long[] aRecordStatusIds, long aLastUpdatedAfter,
            long aLastUpdatedBefore, long aCreatedAfter, long aCreatedBefore, long[] aUpdatedByIds,
            long[] aCreatedByIds, String aName, String aDescription, int aEnableAddNewUsers,
            int aEnableUseInMessages, int aEnableUseInScript, int aIsFinal) {
        // The super constructor sets the common DataSearch fields before the fields of this class
        // are set.
        super(aId, aRecordStatusIds, aLastUpdatedAfter, aLastUpdatedBefore, aCreatedAfter, aCreatedBefore, aUpdatedByIds,
            aCreatedByIds);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aEnableAddNewUsers = aEnableAddNewUsers;
        this.aEnableUseInMessages = aEnableUseInMessages;
        this.aEnableUseInScript = aEnableUseInScript;
        this.aIsFinal = aIsFinal;
        // aUserIds and the ASP market and customer ids are not set here, so they keep their Java
        // default of null, the same value the no-argument constructor gives them.
        this.aUserGroupIds = null;
        this.aScriptIds = null;
        // 1 leaves the script tester flag out of the search.
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aFamilyUserGroupIds = null;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aProductIds = null;
        this.aCodeIds = null;
    }


    /**
     * General constructor to be used when wanting to create the instance with
     * default values.
     */
    public DataSearchUserGroup() {
        // No super() call is written, so the no-argument DataSearch constructor runs implicitly.
        this.aName = null;
        this.aDescription = null;
        // These four flags default to 0, which leaves them out of the search, so a search built
        // with this constructor matches both final and non-final groups unless the caller changes it.
        this.aEnableAddNewUsers = 0;
        this.aEnableUseInMessages = 0;
        this.aEnableUseInScript = 0;
        this.aIsFinal = 0;
        this.aUserGroupIds = null;
        this.aScriptIds = null;
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        // aFamilyUserGroupIds is not set here; it keeps the Java default of null, which matches
        // all groups.
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aUserIds = null;
        this.aProductIds = null;
        this.aCodeIds = null;
        this.aASPMarketIds = null;
        this.aASPCustomerIds = null;
    }

    /**
     * Makes a clone of this object.
     * 
     * @return A clone of this object.
     * @throws CloneNotSupportedException if i don't support cloning.
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The clone shares all arrays with this object, including the private ASP market and
        // customer ids.
        return super.clone();
    }

    /**
     * Returns the list of search criteria.
     * @return the list of search criteria
     */
    public long[] getASPMarketIds() {
        return aASPMarketIds;
    }

    /**
     * Sets the list of search criteria.
     * @param aASPMarketIds the list of search criteria
     */
    public void setASPMarketIds(long[] aASPMarketIds) {
        // Null means no restriction on market; the array is stored without a copy.
        this.aASPMarketIds = aASPMarketIds;
    }

    /**
     * Returns the list of search criteria.
     * @return the list of search criteria
     */
    public long[] getASPCustomerIds() {
        return aASPCustomerIds;
    }

    /**
     * Sets the list of search criteria.
     * @param aASPCustomerIds the list of search criteria
     */
    public void setASPCustomerIds(long[] aASPCustomerIds) {
        this.aASPCustomerIds = aASPCustomerIds;
    }
}
