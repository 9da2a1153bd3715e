/*
 * One identifier value with abbreviation, comment, user description and the id of its identifier
 * category, plus domain membership from DataDomainMember. In both constructors the category id
 * comes before the user description, unlike the field order, so swapped arguments would still
 * compile only if the types differed. Here a long and a String keep them apart.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for a single identifier.
 */
public class DataIdentifierValue extends DataDomainMember implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aValue;
    public String aAbbreviation;
    public String aComment;
    public String aUserDescription;
    public long aIdentifierCategoryId;

    public DataIdentifierValue(long aId, DomainMembership[] aDomainMemberships, String aValue,
            String aAbbreviation, String aComment, long aIdentifierCategoryId,
            String aUserDescription) {
        super(aId, aDomainMemberships);
        this.aValue = aValue;
        this.aAbbreviation = aAbbreviation;
        this.aComment = aComment;
        this.aUserDescription = aUserDescription;
        this.aIdentifierCategoryId = aIdentifierCategoryId;

    }

    public DataIdentifierValue(long aId, long aCreated, long aCreatedById, long aModified,
            long aModifiedById, String aModifiedByString, long aChanged,
            long aChangedById, String aChangedByString, DomainMembership[] aDomainMemberships,
            String aValue, String aAbbreviation, String aComment, long aIdentifierCategoryId,
            String aUserDescription) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedById, aModifiedByString,
                aChanged, aChangedById, aChangedByString, aDomainMemberships);
        this.aValue = aValue;
        this.aAbbreviation = aAbbreviation;
        this.aComment = aComment;
        this.aIdentifierCategoryId = aIdentifierCategoryId;
        this.aUserDescription = aUserDescription;
    }
}
