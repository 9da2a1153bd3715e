/*
 * Extends DataObject with the creation time and creator label, a domain id, an owner id and the
 * domain memberships, all public fields set by one of two constructors.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * An admin data object that belongs to domains, with its creation and ownership data.
 */
public class DataDomainMember extends DataObject {
    private static final long serialVersionUID = 1L;

    public long aCreated;
    public String aCreatedByString;
    public long aDomainId;
    public long aOwnerId;
    /** The domains this object belongs to; may be null. */
    public DomainMembership[] aDomainMemberships;

    /**
     * Sets only the id and memberships; every other field here and in DataObject stays 0 or null.
     */
    public DataDomainMember(final long aId, final DomainMembership[] aDomainMemberships) {
        super(aId);
        this.aDomainMemberships = aDomainMemberships;
    }

    public DataDomainMember(final long aId, final long aVisibleInDomainId, final long aLastUpdated,
            final long aLastUpdatedById, final long aCreated, final String aCreatedByString,
            final long aDomainId, final long aOwnerId, final String aOwnerString,
            final DomainMembership[] aDomainMemberships) {
        // The owner label goes to DataObject, while the owner id stays in this class.
        super(aId, aVisibleInDomainId, aLastUpdated, aLastUpdatedById, aOwnerString);
        this.aCreated = aCreated;
        this.aCreatedByString = aCreatedByString;
        this.aDomainId = aDomainId;
        this.aOwnerId = aOwnerId;
        this.aDomainMemberships = aDomainMemberships;
    }
}
