package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Class for defining how to search in User tables. The search parameters not
 * set or if they are null it means they should not be included. If the value is
 * a long[] with zero length then it means that the search criteria should match
 * with nothing. Everything is searched upon using OR unless it is clearly
 * defined as an AND case.
 * 
 * @see DataSearch
 */
public class DataSearchUser extends DataSearch {

    /** The version of the class. */
    private static final long serialVersionUID = 1L;

    /** The first name, should be searched upon. */
    public String aFirstName;

    /** The last name, should be searched upon. */
    public String aLastName;

    /** The user name, should be searched upon. */
    public String aUserName;

    /** The user types to use when searching. */
    public long[] aUserTypeIds;

    /** The user statuses to use when searching. */
    public long[] aUserStatusIds;

    /** The user password statuses to use when searching. */
    public long[] aUserPasswordStatusIds;

    /** The admin description, should be searched upon. */
    public String aAdminDescription;

    /** The user description, should be searched upon. */
    public String aUserDescription;

    /** The email values, should be searched upon. */
    public String aEmail;

    /** The office phone number values, should be searched upon. */
    public String aOfficePhoneNumber;

    /** The mobile phone number values, should be searched upon. */
    public String aMobilePhoneNumber;

    /** The title values, should be searched upon. */
    public String aTitle;

    /** The company values, should be searched upon. */
    public String aCompany;

    /** The street part of the address, should be searched upon. */
    public String aStreet;

    /** The building part of the address, should be searched upon. */
    public String aBuilding;

    /** The ZIP code part of the address, should be searched upon. */
    public String aZipCode;

    /** The city part of the address, should be searched upon. */
    public String aCity;

    /** The state part of the address, should be searched upon. */
    public long[] aUserStateIds;

    /** The country part of the address, should be searched upon. */
    public long[] aUserCountryIds;

    /** The earliest point in time to include. */
    public long aRegistrationDateAfter;

    /** The last point in time to include. */
    public long aRegistrationDateBefore;

    /**
     * Earliest updated point in time for last updated date of the password. Set
     * to 0 if point in time should not be used.
     */
    public long aLastPassUpdateAfter;

    /**
     * Last updated point in time for last updated date of the password. Set to
     * 0 if point in time should not be used.
     */
    public long aLastPassUpdateBefore;

    /**
     * Earliest date for last password status change. Set to 0 if point in time
     * should not be used.
     */
    public long aLastPassStatusUpdateAfter;

    /**
     * Last date for last password status change. Set to 0 if point in time
     * should not be used.
     */
    public long aLastPassStatusUpdatedBefore;

    /**
     * The aUserGroupIds array defines which user groups that should match the
     * user.
     * <ul>
     * <li>
     * If null then all user will match.</li>
     * <li>
     * If an empty array then no user group values should match.</li>
     * <li>
     * If containing user group ids then only users within this/these user
     * group(s) should match.</li>
     * </ul>
     */
    public long[] aUserGroupIds;

    /**
     * Only used if a not null aUserGroupIds array is specified. If value is
     * true, the user must be direct member of the user groups, otherwise
     * users belonging to sub user groups will match as well.
     */
    public boolean aUserGroupDirectOnly;

    /**
     * The script ids to be used in the search. A value of null means that all
     * user should match. An empty array means that no user should match a
     * positive set of id values will match all tables using those ids.
     */
    public long[] aScriptIds;

    /**
     * The test value for script tester in search. 1 means not test criteria, 0
     * means only non-testers, and -1 means only testers.
     */
    public int aIsScriptTester;

    /**
     * The file ids to search for.<br>
     * A value of null means that all users should match.<br>
     * An empty array means that no user should match.<br>
     * A list of ids means that all users with all of these files
     * (recursive) should match.
     */
    public long[] aFileIds;

    /**
     * If the search should include all users visible to the domain and allow
     * you to exclude users visible to the own domain or not. Default is to
     * exclude own domain. Functionality is similar to search view property
     * <code>includeAllUsersInDB</code>.
     */
    public boolean aIncludeAllUsersAndExcludeCurrentDomain;

    /**
     * The identifier ids to search for.<br>
     * A value of null means that all users should match.<br>
     * An empty array means that no user should match.<br>
     * A list of ids means that all users with all of these identifiers
     * should match.
     */
    public long[] aIdentifierIds;

    /**
     * The identifier group ids to search for.<br>
     * A value of null means that all users should match.<br>
     * An empty array means that no user should match.<br>
     * A list of ids means that all users with all of these identifier groups
     * should match.
     */
    public long[] aIdentifierGroupIds;

    /**
     * The permission profiles to search for.
     *
     * if null - all users will match, if empty - no users will match (useful?)
     */
    public long[] aPermissionProfileIds;

    /**
     * If the search should exclude the currently logged in user.
     *
     * NOTE: currently only read if aPermissionProfileIds != null and you're not
     * authenticated as superadmin.
     *
     * NOTE: Only has effect if aPermissionProfileIds is null. If it's not null,
     * you can specify if you really want to include the currently logged in
     * user, aExcludedAdminUserId *must* be set to prevent a user list with no
     * users.
     */
    public boolean aExcludeAdminFromPermissionProfileSearch;

    /**
     * The id of the admin to exclude from the search. If value is null (0) and
     * aExcludeAdminFromPermissionProfileSearch is false, it means no admin will
     * be excluded. Use -1 to simulate superadmin.
     *
     * NOTE: currently only read if aPermissionProfileIds != null and you're not
     * authenticated as superadmin.
     *
     * NOTE: Only has effect if aPermissionProfileIds is null. If it's not null,
     * you can specify if you really want to include the currently logged in
     * user, aExcludedAdminUserId *must* be set to prevent a user list with no
     * users.
     */
    public long aExcludedAdminUserId;

    /** The permission ids to search for. */
    public long[] aPermissionIds;

    /** Enables associated product search. */
    public long[] aProductIds;

    /** Enables associated code search. */
    public long[] aCodeIds;

    /**
     * To ignore users which are not auto approved set this field's value to 'true'.
     */
    public int aOnlyIncludeAutoApprovedUsers;

    /**
     * Verified flag of the email address
     */
    public int aEmailVerified;


    /**
     * Constructor to be used when creating DataSearchUser objects.
     * 
     * @param aId The id value for this instance.
     * @param aRecordStatusIds The record status ids to search for; null ignores them.
     * @param aLastUpdatedAfter The earliest time of the last update to include.
     * @param aLastUpdatedBefore The latest time of the last update to include.
     * @param aCreatedAfter The earliest creation time to include.
     * @param aCreatedBefore The latest creation time to include.
     * @param aUpdatedByIds The ids of the users that last updated the object.
     * @param aCreatedByIds The ids of the users that created the object.
     * @param aFirstName The first name, which should be searched upon.
     * @param aLastName The last name, which should be searched upon.
     * @param aEmail The email values, which should be searched upon.
     * @param aOfficePhoneNumber The office phone number values, which should be
     *        searched upon.
     * @param aMobilePhoneNumber The mobile phone number values, which should be
     *        searched upon.
     * @param aCompany The company values, which should be searched upon.
     * @param aTitle The title values, which should be searched upon.
     * @param aUserName The user name, which should be searched upon.
     * @param aUserDescription The user description, which should be searched
     *        upon.
     * @param aAdminDescription The admin description, which should be searched
     *        upon.
     * @param aUserStatusIds The id values for the user statuses that the search
     *        should take into account.
     * @param aUserPasswordStatusIds The id values for the user password
     *        statuses that the search should take into account.
     * @param aUserTypeIds The id values for the user types that the search
     *        should take into account.
     * @param aStreet The street part of the address, which should be searched
     *        upon.
     * @param aBuilding The building part of the address, which should be
     *        searched upon.
     * @param aCity The city part of the address, which should be searched upon.
     * @param aZipCode The ZIP code part of the address, which should be
     *        searched upon.
     * @param aUserStateIds The user states that the user should be located in.
     * @param aUserCountryIds The user countries that the user should be located
     *        in.
     * @param aRegistrationDateAfter The earlier registration date that the user
     *        could have. 0 means that there is no earlier limit.
     * @param aRegistrationDateBefore The latest registration date that the user
     *        could have. 0 means that there is no latest limit.
     * @param aLastPassUpdateAfter Earliest updated point in time for last
     *        updated date of the password. Set to 0 if point in time should not
     *        be used.
     * @param aLastPassUpdateBefore Last updated point in time for last updated
     *        date of the password. Set to 0 if point in time should not be used.
     * @param aLastPassStatusUpdateAfter Earliest date for last password status
     *        change. Set to 0 if point in time should not be used.
     * @param aLastPassStatusUpdatedBefore Last date for last password status
     *        change. Set to 0 if point in time should not be used.
     * @param aPermissionProfileIds The permission profile ids to search for.
     * @param aPermissionIds The permission ids to search for.
     * @param aOnlyIncludeAutoApprovedUsers Ignore users which are not auto approved if it's
     *                                      true
     * @param aEmailVerified Verified flag of the email address
     */
    public DataSearchUser(long aId, long[] aRecordStatusIds, long aLastUpdatedAfter, long aLastUpdatedBefore,
            long aCreatedAfter, long aCreatedBefore, long[] aUpdatedByIds, long[] aCreatedByIds,
            String aFirstName, String aLastName, String aEmail, String aOfficePhoneNumber,
            String aMobilePhoneNumber, String aCompany, String aTitle, String aUserName,
            String aUserDescription, String aAdminDescription, long[] aUserStatusIds,
            long[] aUserPasswordStatusIds, long[] aUserTypeIds, String aStreet, String aBuilding,
            String aCity, String aZipCode, long[] aUserStateIds, long[] aUserCountryIds,
            long aRegistrationDateAfter, long aRegistrationDateBefore, long aLastPassUpdateAfter,
            long aLastPassUpdateBefore, long aLastPassStatusUpdateAfter,
            long aLastPassStatusUpdatedBefore, long[] aPermissionProfileIds, long[] aPermissionIds,
            int aOnlyIncludeAutoApprovedUsers, int aEmailVerified) {
        // The eight common DataSearch fields go to the super constructor first; everything after
        // that sets fields that belong only to this class.
        super(aId, aRecordStatusIds, aLastUpdatedAfter, aLastUpdatedBefore, aCreatedAfter, aCreatedBefore, aUpdatedByIds,
            aCreatedByIds);
        this.aFirstName = aFirstName;
        this.aLastName = aLastName;
        this.aUserName = aUserName;
        this.aUserTypeIds = aUserTypeIds;
        this.aUserStatusIds = aUserStatusIds;
        this.aUserPasswordStatusIds = aUserPasswordStatusIds;
        this.aAdminDescription = aAdminDescription;
        this.aUserDescription = aUserDescription;
        this.aEmail = aEmail;
        this.aOfficePhoneNumber = aOfficePhoneNumber;
        this.aMobilePhoneNumber = aMobilePhoneNumber;
        this.aTitle = aTitle;
        this.aCompany = aCompany;
        this.aStreet = aStreet;
        this.aBuilding = aBuilding;
        this.aZipCode = aZipCode;
        this.aCity = aCity;
        this.aUserStateIds = aUserStateIds;
        this.aUserCountryIds = aUserCountryIds;
        this.aRegistrationDateAfter = aRegistrationDateAfter;
        this.aRegistrationDateBefore = aRegistrationDateBefore;
        this.aLastPassUpdateAfter = aLastPassUpdateAfter;
        this.aLastPassUpdateBefore = aLastPassUpdateBefore;
        this.aLastPassStatusUpdateAfter = aLastPassStatusUpdateAfter;
        this.aLastPassStatusUpdatedBefore = aLastPassStatusUpdatedBefore;
        // Criteria that have no constructor parameter are reset to their "not used" values. This
        // keeps this constructor the same as the no-argument one for those fields.
        this.aUserGroupIds = null;
        this.aUserGroupDirectOnly = false;
        this.aScriptIds = null;
        // 1 means the script tester flag takes no part in the search, and 0 and -1 narrow it; 0
        // here would select only non-testers.
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aIncludeAllUsersAndExcludeCurrentDomain = false;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aPermissionProfileIds = aPermissionProfileIds;
        this.aPermissionIds = aPermissionIds;
        // 0 together with the false flag below means no admin is left out of the results.
        this.aExcludedAdminUserId = 0;
        this.aExcludeAdminFromPermissionProfileSearch = false;
        this.aProductIds = null;
        this.aCodeIds = null;
        // The caller's value is stored as given; the no-argument constructor uses 1 for this field
        // and for aEmailVerified.
        this.aOnlyIncludeAutoApprovedUsers = aOnlyIncludeAutoApprovedUsers;
        this.aEmailVerified = aEmailVerified;
    }


    /**
     * General constructor to be used when wanting to create the instance with
     * default values.
     */
    public DataSearchUser() {
        // Every field is set by hand even where it matches the Java default, so the default of
        // each criterion can be seen in one place.
        super();

        this.aFirstName = null;
        this.aLastName = null;
        this.aUserName = null;
        this.aUserTypeIds = null;
        this.aUserStatusIds = null;
        this.aUserPasswordStatusIds = null;
        this.aAdminDescription = null;
        this.aUserDescription = null;
        this.aEmail = null;
        this.aOfficePhoneNumber = null;
        this.aMobilePhoneNumber = null;
        this.aTitle = null;
        this.aCompany = null;
        this.aStreet = null;
        this.aBuilding = null;
        this.aZipCode = null;
        this.aCity = null;
        this.aUserStateIds = null;
        this.aUserCountryIds = null;
        // 0 on a date bound means that side of the range is open.
        this.aRegistrationDateAfter = 0;
        this.aRegistrationDateBefore = 0;
        this.aLastPassUpdateAfter = 0;
        this.aLastPassUpdateBefore = 0;
        this.aLastPassStatusUpdateAfter = 0;
        this.aLastPassStatusUpdatedBefore = 0;
        this.aUserGroupIds = null;
        this.aUserGroupDirectOnly = false;
        this.aScriptIds = null;
        // Here 1 is the "no criterion" value, not the Java default of 0, which would select only
        // non-testers.
        this.aIsScriptTester = 1;
        this.aFileIds = null;
        this.aIncludeAllUsersAndExcludeCurrentDomain = false;
        this.aIdentifierIds = null;
        this.aIdentifierGroupIds = null;
        this.aPermissionProfileIds = null;
        this.aPermissionIds = null;
        this.aExcludedAdminUserId = 0;
        this.aExcludeAdminFromPermissionProfileSearch = false;
        this.aProductIds = null;
        this.aCodeIds = null;
        // These two int flags default to 1 here, while the full constructor takes whatever the
        // caller passes.
        this.aOnlyIncludeAutoApprovedUsers = 1;
        this.aEmailVerified = 1;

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
        // The clone shares every array with this object, so a change to an element in either copy
        // is seen by both.
        return super.clone();
    }

}
