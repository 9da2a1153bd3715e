/*
 * A named group of identifier values and nested identifier groups, with a family flag and domain
 * membership from DataDomainMember. Both arrays are stored by reference. Nothing stops a group
 * from listing itself or an ancestor in aIdentifierGroups. Any code that walks the nesting
 * recursively has to guard against cycles. The two constructors differ only in the audit values
 * passed to the superclass.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for identifier group.
 */
public class DataIdentifierGroup extends DataDomainMember implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public boolean aIsFamily;
    public DataIdentifierValue[] aIdentifiers;
    public DataIdentifierGroup[] aIdentifierGroups;

    public DataIdentifierGroup(long aId, DomainMembership[] aDomainMemberships, String aName,
            String aDescription, boolean aIsFamily,
            DataIdentifierValue[] aIdentifiers, DataIdentifierGroup[] aIdentifierGroups) {
        super(aId, aDomainMemberships);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aIsFamily = aIsFamily;
        this.aIdentifiers = aIdentifiers;
        this.aIdentifierGroups = aIdentifierGroups;
    }

    public DataIdentifierGroup(long aId, long aCreated, long aCreatedById, long aModified,
            long aModifiedById, String aModifiedByString, long aChanged,
            long aChangedById, String aChangedByString, DomainMembership[] aDomainMemberships,
            String aName, String aDescription, boolean aIsFamily,
            DataIdentifierValue[] aIdentifiers, DataIdentifierGroup[] aIdentifierGroups) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedById, aModifiedByString,
                aChanged, aChangedById, aChangedByString, aDomainMemberships);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aIsFamily = aIsFamily;
        this.aIdentifiers = aIdentifiers;
        this.aIdentifierGroups = aIdentifierGroups;
    }
}
