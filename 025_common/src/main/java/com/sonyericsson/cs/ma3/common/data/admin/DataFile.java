/*
 * Holds a managed file's names, descriptions, presentation, lookup ids, its latest and other
 * versions, test users and groups, and properties, on top of the domain membership kept by
 * DataDomainMember. The short constructor takes only an id, domains and content, and the full one
 * also takes audit fields and checkout state. The copy constructor builds a new, unsaved file from
 * an existing one. clone delegates to the superclass. deepClone copies the whole graph through
 * DeepCopy, then clears the checkout and the latest version's release flag so the copy starts out
 * unlocked and unreleased.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.a.DeepCopy;

import java.io.Serializable;

/**
 * Holds information about a file in the file management system. Also contains all the versions of
 * the file.
 */
public class DataFile extends DataDomainMember implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Zero and null are the values that both the copy constructor and deepClone put back into
     * these two checkout fields.
     */
    public long aCheckedOutById = 0;
    public String aCheckedOutByString = null;
    public String aFileName;
    public String aAdminDescription;
    public String aClientDescription;
    public String aPresentation;
    public long aFileSecurityOptionId;
    public long aFileFormatId;
    public long aFileTypeId;
    public String aFriendlyName;
    public DataFileVersion aLatestFileVersion;
    public DataFileVersion[] aOtherFileVersions;
    public DataUser[] aTestUsers;
    public DataUserGroup[] aTestUserGrops;
    public DataFileProperty[] aFileProperties;

    /**
     * The short constructor leaves the checkout fields at their defaults and aFriendlyName null,
     * and passes only the id and domains to DataDomainMember.
     */
    public DataFile(long aId, DomainMembership[] aDomains, String aFileName,
            String aAdminDescription, String aClientDescription, String aPresentation,
            long aFileSecurityOptionId, long aFileFormatId, long aFileTypeId,
            DataFileVersion aLatestFileVersion, DataFileVersion[] aOtherFileVersions,
            DataUser[] aTestUsers, DataUserGroup[] aTestUserGrops,
            DataFileProperty[] aFileProperties) {
        super(aId, aDomains);
        this.aFileName = aFileName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aPresentation = aPresentation;
        this.aFileSecurityOptionId = aFileSecurityOptionId;
        this.aFileFormatId = aFileFormatId;
        this.aFileTypeId = aFileTypeId;
        this.aLatestFileVersion = aLatestFileVersion;
        this.aOtherFileVersions = aOtherFileVersions;
        this.aTestUsers = aTestUsers;
        this.aTestUserGrops = aTestUserGrops;
        this.aFileProperties = aFileProperties;
    }

    /**
     * The nine audit values go to DataDomainMember in the same order as its constructor expects.
     * Every field of this class is then set from the matching argument.
     */
    public DataFile(long aId, long aCreated, long aCreatedById, long aModified,
            long aModifiedById, String aModifiedByString, long aChanged, long aChangedById,
            String aChangedByString,
            DomainMembership[] aDomains, long aCheckedOutById, String aCheckedOutByString,
            String aFileName,
            String aAdminDescription, String aClientDescription, String aPresentation,
            long aFileSecurityOptionId, long aFileFormatId, long aFileTypeId,
            String aFriendlyName,
            DataFileVersion aLatestFileVersion, DataFileVersion[] aOtherFileVersions,
            DataUser[] aTestUsers, DataUserGroup[] aTestUserGrops,
            DataFileProperty[] aFileProperties) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedById,
                aModifiedByString, aChanged, aChangedById, aChangedByString,
                aDomains);
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aFileName = aFileName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aPresentation = aPresentation;
        this.aFileSecurityOptionId = aFileSecurityOptionId;
        this.aFileFormatId = aFileFormatId;
        this.aFileTypeId = aFileTypeId;
        this.aFriendlyName = aFriendlyName;
        this.aLatestFileVersion = aLatestFileVersion;
        this.aOtherFileVersions = aOtherFileVersions;
        this.aTestUsers = aTestUsers;
        this.aTestUserGrops = aTestUserGrops;
        this.aFileProperties = aFileProperties;
    }

    /**
     * Resets the id to 0 and the created-by id to 1, zeroes all other audit fields and clears the
     * checkout. It drops the friendly name and both version references. It keeps the domains,
     * texts, lookup ids, test users, test groups and properties. Those arrays are passed by
     * reference, so the new file and origFile share them, and editing an element through one is
     * seen through the other.
     */
    public DataFile(DataFile origFile) {
        this(0, // ID
                0, // Created
                1, // Created By
                0, // Modified
                0, // Modified By
                null, // Modified By String
                0, // Changed
                0, // Changed By
                null, // Changed By String
                origFile.aDomainMemberships, // DomainMembership[] aDomains
                0, // CheckedOutById
                null, // CheckedOutByString
                origFile.aFileName, // aFileName
                origFile.aAdminDescription, // aAdminDescription
                origFile.aClientDescription, // aClientDescription
                origFile.aPresentation, // presentation
                origFile.aFileSecurityOptionId, // aFileSecurityOptionId
                origFile.aFileFormatId, // aFileFormatId
                origFile.aFileTypeId, // aFileTypeId
                null, // aFriendlyName
                null, // aLatestFileVersion
                null, // aOtherFileVersions[]
                origFile.aTestUsers,
                origFile.aTestUserGrops,
                origFile.aFileProperties);
    }

    /**
     * Performs a shallow clone of this file.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The result is typed Object, so callers must cast it back to DataFile.
        return super.clone();
    }

    /**
     * Performs a deep clone of this file.
     */
    @Override
    public Object deepClone() throws CloneNotSupportedException {
        // The DeepCopy result is cast straight to DataFile. Only the latest version has
        // aPreviouslyReleased cleared, and aOtherFileVersions keep their flags. The null check is
        // needed because a file can have no latest version, as one built by the copy constructor
        // does.
        DataFile dc = (DataFile) DeepCopy.copy(this);
        dc.aCheckedOutById = 0;
        dc.aCheckedOutByString = null;
        if (dc.aLatestFileVersion != null) {
            dc.aLatestFileVersion.aPreviouslyReleased = false;
        }
        return dc;
    }
}
