/*
 * One version of a file: the owning file's id, version number and name, release and test flags,
 * original and friendly names, properties and content info. It keeps its own creation time,
 * creator id and creator name apart from the audit values handed to DataObject. The short
 * constructor zeroes the owner and creation fields. The full one fills them from separate
 * arguments. The copy constructor starts a new, unreleased version from an existing one.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information for a file version.
 */
public class DataFileVersion extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public long aFileId;
    /**
     * In the full constructor these two fields come from aCreatedWhen and aCreatedById2, not from
     * the aCreated and aCreatedById arguments, which go to DataObject instead.
     */
    public long aCreated;
    public long aCreatedById;
    public String aCreatedByString;
    public long aVersionNumber;
    public String aVersionName;
    public boolean aPreviouslyReleased;
    public String aOriginalFileName;
    public boolean aIsTestVersion;
    public boolean aIsLatestReleaseVersion;
    public String aFriendlyName;
    public DataFileProperty[] aFileProperties;
    public DataFileContentInfo aFileContentInfo;

    /**
     * The owner id and creation fields are set to 0 and null, and aFriendlyName stays null. The
     * caller must fill these before the version is tied to a file.
     */
    public DataFileVersion(long aId, long aVersionNumber, String aVersionName,
            boolean aPreviouslyReleased, String aOriginalFileName,
            boolean aIsTestVersion, boolean aIsLatestReleaseVersion,
            DataFileProperty[] aFileProperties, DataFileContentInfo aFileContentInfo) {
        super(aId);
        aFileId = 0;
        aCreated = 0;
        aCreatedById = 0;
        aCreatedByString = null;
        this.aVersionNumber = aVersionNumber;
        this.aVersionName = aVersionName;
        this.aPreviouslyReleased = aPreviouslyReleased;
        this.aOriginalFileName = aOriginalFileName;
        this.aIsTestVersion = aIsTestVersion;
        this.aIsLatestReleaseVersion = aIsLatestReleaseVersion;
        this.aFileProperties = aFileProperties;
        this.aFileContentInfo = aFileContentInfo;
    }

    /**
     * aFileId comes first and the version's own aId is the ninth argument, so callers must keep
     * this order rather than the field order.
     */
    public DataFileVersion(long aFileId, long aCreated, long aCreatedById, long aModified,
            String aModifiedByString, long aCreatedWhen, long aCreatedById2,
            String aCreatedByString, long aId, long aVersionNumber, String aVersionName,
            boolean aPreviouslyReleased, String aOriginalFileName,
            boolean aIsTestVersion, boolean aIsLatestReleaseVersion, String aFriendlyName,
            DataFileProperty[] aFileProperties, DataFileContentInfo aFileContentInfo) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aCreated = aCreatedWhen;
        this.aCreatedById = aCreatedById2;
        this.aCreatedByString = aCreatedByString;
        this.aFileId = aFileId;
        this.aVersionNumber = aVersionNumber;
        this.aVersionName = aVersionName;
        this.aPreviouslyReleased = aPreviouslyReleased;
        this.aOriginalFileName = aOriginalFileName;
        this.aIsTestVersion = aIsTestVersion;
        this.aIsLatestReleaseVersion = aIsLatestReleaseVersion;
        this.aFriendlyName = aFriendlyName;
        this.aFileProperties = aFileProperties;
        this.aFileContentInfo = aFileContentInfo;
    }

    /**
     * Constructor for creating a new file version from an existing version.
     */
    public DataFileVersion(DataFileVersion origVersion) {
        // Fixes the id at 1 and the version number at 0, marks the version not previously released
        // and drops content info and friendly name. It keeps the name, original file name and both
        // flags. The properties array is passed by reference, so the new version shares it with
        // origVersion.
        this(1, // ID
                0, // Version number
                origVersion.aVersionName, // Version name
                false, // Previously released
                origVersion.aOriginalFileName, // Original file name
                origVersion.aIsTestVersion, // Test version
                origVersion.aIsLatestReleaseVersion,// Latest release version
                origVersion.aFileProperties, // File properties
                null); // File content info
    }

}
