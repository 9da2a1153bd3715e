package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma.b.a.ASPPurpose;
import com.sonyericsson.cs.ma.b.EnumNames;

import java.io.Serializable;

/**
 * Class for service composition data in the ServiceCompositionTable.
 * 
 * <b>NOTE:</b> null and value 0 means not used. Set aIdentifierValues to null
 * if no values have been added, or to an empty array in those cases you are
 * running without identifier values as an option in the search.
 * 
 * A start value for aIdentifierValues and aIdentifierGroups is when retrieving
 * from the database. This needs to be done using get operations. When the
 * aIdentifierValues and aIdentifierGroups are null it means that the values
 * have not been retrieved from the database. If they contain anything except
 * null then this has been done. It is supported since each individual case
 * might vary in needed information. This is done by replacing the given array.
 * Old values will be lost. Do make sure to run getServiceCompositions() in
 * HandlerServiceCompositionAPI with proper booleans to make sure that the
 * correct objects are loaded.
 * 
 * @see HandlerServiceCompositionAPI
 */
public class DataServiceComposition extends DataDomainMember implements Serializable {

    // Attributes.
    
    /** The version of the class. */
    private static final long serialVersionUID = 1L;
    
    /**
     * The user who checked out the service composition for editing.
     */
    public long aCheckedOutById;
    /**
     * The name of the user who checked out the service composition or "" if
     * this service composition is not checked out.
     */
    public String aCheckedOutByString;
    /**
     * The name of the service composition.
     */
    public String aName;
    /**
     * The client description of the service composition.
     */
    public String aClientDescription;
    /**
     * The admin description of the service.
     */
    public String aAdminDescription;
    /**
     * If this is a template.
     */
    public boolean aIsTemplate;
    /**
     * True if the service can be executed while the service is online, false
     * otherwise (this can be true even when offline execution is also possible).
     */
    public boolean aOnlineOnly;
    /**
     * The id of the system.
     */
    public long aSystemId;
    /**
     * The id of the service.
     */
    public long aServiceId;
    /**
     * The id of the service type.
     */
    public long aTypeId;
    /**
     * The id of the product identification formula.
     */
    public long aProdIdentificationFormulaId;
    /**
     * The id of the user identification formula.
     */
    public long aUserIdentificationFormulaId;
    /**
     * The id of the user who is admin of the service composition.
     */
    public long aUserAdminId;
    /**
     * The name of the user who is admin of the service composition.
     */
    public String aUserAdminString;
    /**
     * The friendly name to be shown in the service client GUI. Typically the
     * service composition name without technical information.
     */
    public String aFriendlyName;
    /**
     * Description of the checked out version of the service composition. A
     * checked out version is always not released.
     */
    public DataServiceCompositionVersion aServiceVersion;
    /**
     * Description of the latest released version of the service composition. Is
     * null if this version has not been released.
     */
    public DataServiceCompositionVersion aLatestReleasedServiceVersion;
    /**
     * All service composition versions for the family. This is
     * only loaded for some operations. A null value means that it has not been
     * read from the database.
     */
    public DataServiceCompositionVersion[] aAllServiceVersions;
    /**
     * The user that should be able to execute the service.
     */
    public DataUser[] aUsers;
    /**
     * The user groups that should be able to execute the service.
     */
    public DataUserGroup[] aUserGroups;
    /**
     * The test users for the service.
     */
    public DataUser[] aTestUsers;
    /**
     * The test user groups for the service.
     */
    public DataUserGroup[] aTestUserGroups;
    /**
     * The identifier values for method BASED AND VALUE BASED user identification.
     */
    public DataIdentifierValue[] aIdentifierValues;
    /**
     * The identifier groups for the new BASED user identification.
     */
    public DataIdentifierGroup[] aIdentifierGroups;
    /**
     * If this is an ASP template that is not shown to users in search views or
     * not.
     */
    private boolean aIsASPTemplate;
    /**
     * The purposes for using this template (a subset from
     * {@link ProductFamilyPurpose#getASPPurposes()}). Only used when
     * aIsASPTemplate = 1.
     */
    private String[] aASPPurposes;


    /**
     * Constructor.
     * 
     * @param aId The id.
     * @param aOwnerPermissions The owner permissions.
     * @param aLastUpdated The last updated.
     * @param aLastUpdatedById The id of the last updater.
     * @param aLastUpdatedByString The name of the last updater.
     * @param aDomainMemberships The domain memberships of the service
     *        composition.
     * @param aCheckedOutById The user who checked out the service composition
     *        for editing.
     * @param aCheckedOutByString The name of the user who checked out the
     *        service composition or "" if this service composition is not
     *        checked out.
     * @param aName The name of the service composition.
     * @param aAdminDescription The admin description of the service.
     * @param aClientDescription The client description of the service composition.
     * @param aIsTemplate if this is a template.
     * @param aOnlineOnly True if the service can be executed while the
     *        service is online, false otherwise (this can be true even when
     *        offline execution is also possible).
     * @param aSystemId The id of the system.
     * @param aServiceId The id of the service.
     * @param aTypeId The id of the type.
     * @param aProdIdentificationFormulaId The id of the product identification
     *        formula.
     * @param aUserIdentificationFormulaId The id of the user identification
     *        formula.
     * @param aUserAdminId The id of the user who is admin of the service
     *        composition.
     * @param aUserAdminString The name of the user who is admin of the service
     *        composition.
     * @param aFriendlyName The friendly name to be shown in the service client
     *        GUI. Typically the service composition name without technical
     *        information.
     * @param aServiceVersion The description of the service composition.
     * @param aLatestReleasedServiceVersion The latest released version of the
     *        service composition.
     * @param aAllServiceVersions The description of all the versions of the
     *        service composition.
     * @param aUsers The users that should be able to execute the service.
     * @param aUserGroups The user groups that should be able to execute the
     *        service.
     * @param aTestUsers The test users for the service.
     * @param aTestUserGroups The test user groups for the service.
     * @param aIdentifierValues The identifer values for method BASED user
     *        identification.
     * @param aIdentifierGroups The identifier groups for the new BASED user
     *        identification.
     * @param aIsASPTemplate If this is an ASP template that is not shown to
     *        users in search views or not.
     * @param aASPPurposes The purposes for using this template (a subset from
     *        {@link ProductFamilyPurpose#getASPPurposes()}). Only used when
     *        aIsASPTemplate = 1.
     */
    public DataServiceComposition(long aId, long aOwnerPermissions, long aLastUpdated,
            long aLastUpdatedById, long aCreated, String aLastUpdatedByString, long aCreatedById,
            long aCreatedByPermissions, String aCreatedByString,
            DomainMembership[] aDomainMemberships, long aCheckedOutById,
            String aCheckedOutByString, String aName, String aAdminDescription,
            String aClientDescription, boolean aIsTemplate, boolean aOnlineOnly, long aSystemId, long aServiceId,
            long aTypeId, long aProdIdentificationFormulaId, long aUserIdentificationFormulaId,
            long aUserAdminId, String aUserAdminString, String aFriendlyName,
            DataServiceCompositionVersion aServiceVersion,
            DataServiceCompositionVersion aLatestReleasedServiceVersion,
            DataServiceCompositionVersion[] aAllServiceVersions, DataUser[] aUsers, DataUserGroup[] aUserGroups,
            DataUser[] aTestUsers, DataUserGroup[] aTestUserGroups, DataIdentifierValue[] aIdentifierValues,
            DataIdentifierGroup[] aIdentifierGroups, boolean aIsASPTemplate, ASPPurpose[] aASPPurposes) {
        // The domain member fields are passed up first; the arrays below are kept by reference,
        // not copied.
        super(aId, aOwnerPermissions, aLastUpdated, aLastUpdatedById, aCreated,
            aLastUpdatedByString, aCreatedById, aCreatedByPermissions, aCreatedByString, aDomainMemberships);
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;

        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
        this.aFriendlyName = aFriendlyName;
        this.aServiceVersion = aServiceVersion;
        this.aLatestReleasedServiceVersion = aLatestReleasedServiceVersion;
        this.aAllServiceVersions = aAllServiceVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;
        this.aIsASPTemplate = aIsASPTemplate;
        // Goes through the setter so that the typed purposes are turned into the stored String[]
        // form.
        this.setASPPurposes(aASPPurposes);
    }

    /**
     * Constructor. Copies the argument except id, lastUpdatedById, lastUpdatedByName,
     * owner, createdById, createdByString, checkedOutById, checkedOutByString, and
     * creates a new aServiceVersion from the original one. CodeId and
     * forceUpdate is also copied from input service composition version.
     *
     * @param aOriginalServiceComposition The service composition to clone from.
     */
    public DataServiceComposition(DataServiceComposition aOriginalServiceComposition) {
        // The id, owner, creator and checkout fields are reset so the copy counts as a new,
        // unsaved object. The last-updated value is 1 rather than 0.
        this(0, // AId
                0, // AOwnerPermissions
                1, // ALastUpdated
                0, // ALastUpdatedById
                0, // ACreated
                null, // ALastUpdatedByString
                0, // ACreatedById
                0, // ACreatedByPermissions
                null, // ACreatedByString
                aOriginalServiceComposition.aDomainMemberships, 0, // ACheckedOutById
                null, // ACheckedOutByString
                aOriginalServiceComposition.aName,
                aOriginalServiceComposition.aAdminDescription,
                aOriginalServiceComposition.aClientDescription,
                aOriginalServiceComposition.aIsTemplate,
                aOriginalServiceComposition.aOnlineOnly,
                aOriginalServiceComposition.aSystemId, 
                aOriginalServiceComposition.aServiceId,
                aOriginalServiceComposition.aTypeId,
                aOriginalServiceComposition.aProdIdentificationFormulaId,
                aOriginalServiceComposition.aUserIdentificationFormulaId,
                aOriginalServiceComposition.aUserAdminId, null,
                aOriginalServiceComposition.aFriendlyName, new DataServiceCompositionVersion(
                        aOriginalServiceComposition.aServiceVersion), null, // ALatestReleasedServiceVersion
                null, // AAllServiceVersions
                aOriginalServiceComposition.aUsers, aOriginalServiceComposition.aUserGroups,
                aOriginalServiceComposition.aTestUsers,
                aOriginalServiceComposition.aTestUserGroups,
                aOriginalServiceComposition.aIdentifierValues,
                aOriginalServiceComposition.aIdentifierGroups,
                aOriginalServiceComposition.aIsASPTemplate,
                aOriginalServiceComposition.getASPPurposes());
    }


    /**
     * Makes a clone of this object.
     * 
     * @return A clone of this object.
     * @throws CloneNotSupportedException if i don't support cloning.
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow clone: the version objects and arrays stay shared with this object.
        return super.clone();
    }


    /**
     * Deep clone the object, including children.
     * 
     * @return a reference to the deep clone of the object
     * @throws CloneNotSupportedException
     */
    @Override
    public Object deepClone() throws CloneNotSupportedException {
        // The deep copy is made first, and the changes below are made only to the copy, never to
        // this object.
        Object result = com.sonyericsson.cs.ma3.common.a.DeepCopy.copy(this);
        
        ((DataServiceComposition) result).aServiceVersion.aIsReleased = false;
        ((DataServiceComposition) result).aIsTemplate = false;
        ((DataServiceComposition) result).aAllServiceVersions = null;
        ((DataServiceComposition) result).aCheckedOutById = 0;
        ((DataServiceComposition) result).aCheckedOutByString = null;

        return result;
    }
    
    
    /**
     * Returns the name of the service composition.
     * 
     * @return the name of the service composition.
     */
    @Override
    public String toString() {
        // May return null when no name is set.
        return this.aName;
    }
    
    /**
     * Get if this is an administrative template to be re-used, or if it is a
     * service composition that can be selected by the end-user.
     */
    public boolean isASPTemplate() {
        return aIsASPTemplate;
    }
    
    /**
     * Set if this is  an administrative template to be re-used, or if it is a
     * service composition that can be selected by the end-user.
     */
    public void setIsASPTemplate(boolean aIsASPTemplate) {
        this.aIsASPTemplate = aIsASPTemplate;
    }

    
    /**
     * Get the purposes when searching for ASP templates (only used when
     * aIsASPTemplate=1).
     */
    @SuppressWarnings("unchecked")
    public ASPPurpose[] getASPPurposes() {
        // Each call builds a new typed array from the stored strings.
        return EnumNames.toValues(ASPPurpose.class, aASPPurposes);
    }


    /**
     * Set the product purposes when searching for ASP templates (only used when
     * aIsASPTemplate=1).
     */
    public void setASPPurposes(ASPPurpose[] purposes) {
        // Stores the purposes as strings so that the serialized object holds only plain strings.
        aASPPurposes = EnumNames.toNames(purposes);
    }

}
