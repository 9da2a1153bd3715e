package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Class for service composition version data in the
 * ServiceCompositionVersionTable.
 */
public class DataServiceCompositionVersion extends DataObject implements Serializable {

    /** The version of the class. */
    private static final long serialVersionUID = 1L;
    // Attributes.

    /**
     * The date on when this service composition version was created.
     */
    public long aCreated;
    /**
     * The id of the user which created this service composition version.
     */
    public long aCreatedById;
    /**
     * The name of the user which created this service composition version.
     */
    public String aCreatedByString;
    /**
     * The id of the corresponding service composition.
     */
    public long aServiceId;
    /**
     * The version number of this service composition version.
     */
    public long aVersionNumber;
    /**
     * True if this version is released, false if this version has not been
     * released.
     */
    public boolean aIsReleased;
    /**
     * True if this version should be automatically updated when the code
     * template changes, false otherwise.
     */
    public boolean aForceUpdate;
    /**
     * The id of the configuration used in this service composition version.
     */
    public long aConfigurationId;
    /**
     * The name of the used configuration.
     */
    public String aConfigurationName;
    /**
     * The id of the code used in this service composition version.
     */
    public long aCodeId;
    /**
     * The name of the used code.
     */
    public String aCodeName;


    /**
     * Constructor.
     * 
     * @param aId The id.
     * @param aOwnerPermissions The owner permissions.
     * @param aLastUpdated The last updated.
     * @param aLastUpdatedById The id of the last updater.
     * @param lastUpdatedByString The name of the last updater.
     * @param aCreated When the service composition version was created.
     * @param aCreatedById The id of the user which created this service
     *        composition version.
     * @param aCreatedByString The name of the user which created this service
     *        composition version.
     * @param aServiceId The id of the corresponding service composition.
     * @param aVersionNumber The version number of this service composition version.
     * @param aIsReleased True if this version is released, false if this version
     *        has not been released.
     * @param aForceUpdate True if this version should be automatically updated
     *        when the code template changes, false otherwise.
     * @param aConfigurationId The id of the configuration used in this service
     *        composition version.
     * @param aConfigurationName The name of the used configuration.
     * @param aCodeId The id of the code used in this service composition
     *        version.
     * @param aCodeName The name of the used code.
     */
    public DataServiceCompositionVersion(long aId, long aOwnerPermissions,
            long aLastUpdated, long aLastUpdatedById, String lastUpdatedByString, 
            long aCreated, long aCreatedById, String aCreatedByString, long aServiceId,
            long aVersionNumber, boolean aIsReleased, boolean aForceUpdate, long aConfigurationId, 
            String aConfigurationName, long aCodeId, String aCodeName) {
        // Passes aLastUpdated and aLastUpdatedById to DataObject; the next two lines assign the
        // same values again.
        super(aId, aOwnerPermissions, aLastUpdated, aLastUpdatedById, lastUpdatedByString);
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
        this.aCreated = aCreated;
        this.aCreatedById = aCreatedById;
        this.aCreatedByString = aCreatedByString;
        this.aServiceId = aServiceId;
        this.aVersionNumber = aVersionNumber;
        this.aIsReleased = aIsReleased;
        this.aForceUpdate = aForceUpdate;
        this.aConfigurationId = aConfigurationId;
        this.aConfigurationName = aConfigurationName;
        this.aCodeId = aCodeId;
        this.aCodeName = aCodeName;
    }

    /**
     * Constructor. Copies only forceUpdate, configurationId and codeId from the
     * argument; id, created and versionNumber are set to 0 and aIsReleased is
     * set to false.
     *
     * @param aOriginalServiceCompositionVersion The service composition version to
     *        clone from.
     */
    public DataServiceCompositionVersion(DataServiceCompositionVersion aOriginalServiceCompositionVersion) {
        // Only aForceUpdate, aConfigurationId and aCodeId come from the original. The version
        // number is 0 and aIsReleased is false, so the copy is a fresh, unreleased version. Owner
        // permissions are 1 here, not 0.
        this(0, // AId
                1, // AOwnerPermissions
                0, // ALastUpdated
                0, // ALastUpdatedById
                null, // lastUpdatedByString
                0, // ACreated
                0, // ACreatedById
                null, // ACreatedByString
                0, // AServiceId
                0, // AVersionNumber
                false, // AIsReleased
                aOriginalServiceCompositionVersion.aForceUpdate, aOriginalServiceCompositionVersion.aConfigurationId,
                null, // AConfigurationName
                aOriginalServiceCompositionVersion.aCodeId,
                null);
    }

}
