package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * This class is the base class for all search-specific <code>DataXxxx</code> classes.
 */
public class DataSearch implements Serializable, Cloneable, InterfaceDataTreeLeafContainable {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /*
     * General attributes for the search mechanism
     */
    public long aId;
    /**
     * A null value means no record status criterion is applied.
     */
    public long[] aRecordStatusIds;
    /**
     * Each After/Before pair must form a range with After earlier than Before.
     */
    public long aLastUpdatedAfter;
    public long aLastUpdatedBefore;
    public long aCreatedAfter;
    public long aCreatedBefore;
    public long[] aUpdatedByIds;
    public long[] aCreatedByIds;
    /**
     * 0 is the default set by both constructors.
     */
    public long aVisibleInDomainId;
    /**
     * Both constructors set this to 1. No other value is used here.
     */
    public int aCoShared;
    public long[] aSharedToDomainGroups;

  
    /**
     * Constructs (creates) an instance of an <code>DataSearch</code> object, assigning specific values
     * to a number of the attributes. The attributes <code>aVisibleInDomainId</code> and
     * <code>aSharedToDomainGroups</code> get default values.
     * <p>
     * The combination <code>aLastUpdatedAfter</code> with <code>aLastUpdatedBefore</code> and
     * <code>aCreatedAfter</code> with <code>aCreatedBefore</code> must correspond to a valid
     * timestamp range, i.e. the former timestamp must occur before the latter timestamp
     * (chronologically).
     * 
     * @param aId
     *        the id of the object to search for. If aId == 0 a list of ids is to be used.
     * @param aRecordStatusIds
     *        the list of record status criteria, where items in the list are the id's for each
     *        record status. Can be null, in which case the record status criteria is ignored.
     * @param aLastUpdatedAfter
     *        the milliseconds after Jan 1, 1970 after when the object was last updated.
     * @param aLastUpdatedBefore
     *        the milliseconds after Jan 1, 1970 before when the object was last updated.
     * @param aCreatedAfter
     *        the milliseconds after Jan 1, 1970 after when the object was created.
     * @param aCreatedBefore
     *        the milliseconds after Jan 1, 1970 before when the object was created.
     * @param aUpdatedByIds
     *        the id list of users that last updated the object.
     * @param aCreatedByIds
     *        the id list of users that created the object.
     */
    public DataSearch(final long aId,
		      final long[] aRecordStatusIds,
		      final long aLastUpdatedAfter,
		      final long aLastUpdatedBefore,
		      final long aCreatedAfter,
		      final long aCreatedBefore,
		      final long[] aUpdatedByIds,
		      final long[] aCreatedByIds) {
	// If aId is 0, the search uses lists of ids instead of a single id.
	this.aId = aId;
	this.aRecordStatusIds = aRecordStatusIds;
	this.aLastUpdatedAfter = aLastUpdatedAfter;
	this.aLastUpdatedBefore = aLastUpdatedBefore;
	this.aCreatedAfter = aCreatedAfter;
	this.aCreatedBefore = aCreatedBefore;
	this.aUpdatedByIds = aUpdatedByIds;
	this.aCreatedByIds = aCreatedByIds;
	this.aVisibleInDomainId = 0;
	// The defaults match the no-argument constructor, so both start out with the same domain
	// settings.
	this.aCoShared = 1;
	this.aSharedToDomainGroups = null;
    }

    /**
     * Constructs (creates) an instance of an <code>DataSearch</code> object.
     */
    public DataSearch() {
	// The zero and null defaults here have the same meaning as in the other constructor.
	// Subclasses that call super() start from these values.
	this.aId = 0;
	this.aRecordStatusIds = null;
	this.aLastUpdatedAfter = 0;
	this.aLastUpdatedBefore = 0;
	this.aCreatedAfter = 0;
	this.aCreatedBefore = 0;
	this.aUpdatedByIds = null;
	this.aCreatedByIds = null;
	this.aVisibleInDomainId = 0;
	this.aCoShared = 1;
	this.aSharedToDomainGroups = null;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
	// The copy is shallow: the id arrays are shared with the original.
	Object lDataSearch = super.clone();
	return lDataSearch;
    }
}
