package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Domain data class only used in the search.
 * 
 * 
 */
public class DataSearchDomain extends DataSearch {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /** Filter: Name. */
    public String aName;
    /** Filter: Default profile IDs. */
    public long[] aDefaultProfileIds;
    /** Filter: Client description. */
    public String aClientDescription;
    /** Filter: Admin description. */
    public String aAdminDescription;
    /** Filter: IDs. */
    public long[] aIds;
    /** DOMAIN GROUPS feature: Filter: Only domains directly included in the domain groups */
    public boolean aDomainGroupDirectOnly;
    /** DOMAIN GROUPS feature: Filter: Search for domains included in the domain group */
    public long[] aDomainGroupIds;

    /** Filter: Search for all domains */
    public boolean aSearchForAllDomains;

    /**
     * Constructs a search object for the domain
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
     * @param aDefaultProfileIds Default profile IDs.
     * @param aClientDescription Client description.
     * @param aAdminDescription Admin description.
     * @param aSearchForAllDomains Search for all domains.
     * 
     */
    public DataSearchDomain(long aId,
            long[] aRecordStatusIds,
            long aLastUpdatedAfter,
            long aLastUpdatedBefore,
            long aCreatedAfter,
            long aCreatedBefore,
            long[] aUpdatedByIds,
            long[] aCreatedByIds,
            String aName,
            long[] aDefaultProfileIds,
            String aClientDescription,
            String aAdminDescription,
            boolean aSearchForAllDomains) {
        // The eight shared filters go to DataSearch in the same order as its constructor's
        // parameters. Reordering these arguments would silently swap same-typed values, such as
        // the two long[] user id lists.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aName = aName;
        this.aDefaultProfileIds = aDefaultProfileIds;
        this.aClientDescription = aClientDescription;
        this.aAdminDescription = aAdminDescription;
        // aIds and the domain group filters are not constructor parameters, so they always start
        // empty here.
        aIds = null;
        aDomainGroupDirectOnly = false;
        aDomainGroupIds = null;
        this.aSearchForAllDomains = aSearchForAllDomains;
    }

    /**
     * Constructs a search object for the domain
     * and initializes all data fields to their default values.
     */
    public DataSearchDomain() {
        aName = null;
        aDefaultProfileIds = null;
        aClientDescription = null;
        aAdminDescription = null;
        aIds = null;
        aDomainGroupDirectOnly = false;
        aDomainGroupIds = null;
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
