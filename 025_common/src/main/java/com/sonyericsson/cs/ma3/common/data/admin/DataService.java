package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * LEGACY!!!!
 * Class for service data in ServiceTable
 */
public class DataService extends DataObject implements Serializable {

    /** The version of the class. */
    private static final long serialVersionUID = 1L;
    // Attributes.
    /**
     * The name of the service
     */
    public String aName;
    /**
     * The admin description of the service.
     */
    public String aAdminDescription;
    /**
     * The user description of the service.
     */
    public String aUserDescription;

    /**
     * Constructor.
     * 
     * @param aId The id.
     * @param aOwnerPermissions The owner permissions.
     * @param aLastUpdated The last updated.
     * @param aLastUpdatedById The id of the last updater.
     * @param aLastUpdatedByString The name of the last updater.
     * @param aName The name of the service.
     * @param aAdminDescription The admin description.
     * @param aUserDescription The user description.
     */
    public DataService(long aId, long aOwnerPermissions, long aLastUpdated, long aLastUpdatedById,
            String aLastUpdatedByString, String aName, String aAdminDescription,
            String aUserDescription) {
        // Only the five DataObject fields go to the super constructor; the three descriptive
        // strings are set directly on the public fields.
        super(aId, aOwnerPermissions, aLastUpdated, aLastUpdatedById, aLastUpdatedByString);
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aUserDescription = aUserDescription;
    }


}
