/*
 * An icon with name, description, friendly name and raw image bytes, plus domain membership from
 * DataDomainMember. The short constructor leaves aFriendlyName null and sets only the id and
 * domains in the superclass. Both constructors store the byte array given, so the caller and this
 * icon share it.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for an icon.
 */
public class DataIcon extends DataDomainMember implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aDescription;
    public String aFriendlyName;
    public byte[] aFile;

    public DataIcon(long aId, DomainMembership[] aDomains, String aName,
            String aDescription, byte[] file) {
        super(aId, aDomains);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aFile = file;
    }

    public DataIcon(long aId, long aCreated, long aCreatedById,
            long aModified, long aModifiedById, String aModifiedByString,
            long aChanged, long aChangedById, String aChangedByString,
            DomainMembership[] aDomains, String aName, String aDescription,
            String aFriendlyName, byte[] file) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedById,
                aModifiedByString, aChanged, aChangedById, aChangedByString,
                aDomains);
        this.aName = aName;
        this.aDescription = aDescription;
        this.aFriendlyName = aFriendlyName;
        this.aFile = file;
    }
}
