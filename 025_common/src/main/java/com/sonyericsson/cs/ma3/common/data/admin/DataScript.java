package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.a.DeepCopy;

import java.io.Serializable;

/**
 * Encapsulates a script data object.
 */
public class DataScript extends DataDomainMember implements Serializable, Comparable<DataScript> {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Zero means no user holds the script checked out. Both constructors and deepClone rely on
     * that reading, and the short constructor always starts a script that way.
     */
    public long aCheckedOutById;
    public String aCheckedOutByString;
    public String aName;
    public String aAdminDescription;
    public String aClientDescription;
    /**
     * This is a plain number compared by the caller. No format is enforced here.
     */
    public long aMinApplicationVersion;
    public boolean aIsTemplate;
    public boolean aOnlineOnly;
    public boolean aSendFeedback;
    public boolean aIsEncrypted;
    /**
     * Zero means unlimited executions per profile. Any positive value is the most times one
     * profile may run the script.
     */
    public int aExecutionLimit;
    public String aComment;
    public long aSystemId;
    public long aServiceId;
    public long aTypeId;
    public long aProdIdentificationFormulaId;
    public long aUserIdentificationFormulaId;
    public long aUserAdminId;
    public String aUserAdminString;
    /**
     * Only the full constructor sets this field. With the short constructor it stays null.
     */
    public String aFriendlyName;
    /**
     * This is the current active version. deepClone dereferences it, so it must be non-null before
     * deepClone is called.
     */
    public DataScriptVersion aScriptVersion;
    public DataScriptVersion aLatestReleasedScriptVersion;
    /**
     * If present, this array should include aScriptVersion and aLatestReleasedScriptVersion.
     * deepClone clears it to null, so code reading it must accept null.
     */
    public DataScriptVersion[] aAllScriptVersions;
    public DataUser[] aUsers;
    public DataUserGroup[] aUserGroups;
    public DataUser[] aTestUsers;
    public DataUserGroup[] aTestUserGroups;
    public DataIdentifierValue[] aIdentifierValues;
    public DataIdentifierGroup[] aIdentifierGroups;

    /**
     * Constructs (creates) an instance of a <code>DataScript</code> object, assigning all
     * attributes in the provided arguments. This constructor is used for creation of
     * <code>DataScript</code> objects where the internal <code>aId</code> (which is the primary
     * hibernate key) and values for <code>aLastUpdated</code> and <code>aLastUpdatedById</code> are
     * to be set by Hibernate (i.e. by hibernate initializing any of these uninitialized values
     * with sequence numbers).
     * <p>
     * Any reference to <code>DataXxxx</code> may in this constructor be <code>null</code> (no
     * exception or failure is thrown).
     * <p>
     * <code>DataScriptVersion</code> objects provided by this constructor must be valid and
     * fully-specified.
     * <p>
     * Note that this constructor provides the possibility to create <code>DataScript</code>
     * objects without specifying any values for the attributes <code>aName</code>,
     * <code>aAdminDescription</code>, <code>aClientDescription</code>, <code>aMinApplicationVersion</code>
     * or any other attribute. The responsibility of ensuring that a <code>DataScript</code> object
     * is correctly specified before persisting it, i.e. storing it in the database, is the
     * responsibility of those who commit and use the object. For more information about
     * the attributes, refer to each attributes class documentation.
     * 
     * @param aId
     *        the primary key for the script object. If aId is 0, Hibernate must initialize
     *        this attribute.
     * @param aMembershipIds
     *        the domain membership records for the <code>DataScript</code>. The method
     *        gives information about which domains that this <code>DataScript</code> belongs
     *        to. See the class <code>DomainMembership</code>.
     * @param aName
     *        the script name.
     * @param aAdminDescription
     *        the administrator description.
     * @param aClientDescription
     *        the client description.
     * @param aMinApplicationVersion
     *        the minimum application version.
     * @param aIsTemplate
     *        <code>true</code> if the script is a template script, otherwise <code>false</code>.
     * @param aOnlineOnly
     *        <code>true</code> if the script uses internet in order to run, otherwise <code>false</code>.
     * @param aSendFeedback
     *        <code>true</code> if the application will send feedback to the server on online
     *        scripts, otherwise <code>false</code>.
     * @param aIsEncrypted
     *        <code>true</code> if the script file is encrypted, otherwise <code>false</code>.
     * @param aExecutionLimit
     *        the limit to which this script must not be executed by the same profile
     *        more than this number of times. Zero means unlimited executions.
     * @param aComment
     *        the comment.
     * @param aSystemId
     *        the system unique id.
     * @param aServiceId
     *        the service id.
     * @param aTypeId
     *        the script type unique id.
     * @param aProdIdentificationFormulaId
     *        the identification formula to be used to identify a paired product that the script downloader
     *        must have a formula match to in order to download the script.
     * @param aUserIdentificationFormulaId
     *        the identification formula to be used to identify a user profile if a user profile
     *        is configured by means of the identification formula on the client downloading the
     *        script.
     * @param aUserAdminId
     * 		the unique id of the user admin associated to this script.
     * @param aUserAdminString
     * 		the user admin name associated to this script.
     * @param aScriptVersion
     *        the script version being the current active script version for this
     *        <code>DataScript</code> object. Shall be specified.
     * @param aLatestReleasedScriptVersion
     * 		  the latest released script version.
     * @param aAllScriptVersions
     *        all released script versions, <code>DataScript</code> plus the latest released
     *        version, and any possible draft versions together with all their rows.
     *        If provided, this array must include aScriptVersion and aLatestReleasedScriptVersion.
     * @param aUsers
     *        the array of directly referenced users for the script. If provided, this array
     *        must be fully-specified.
     * @param aUserGroups
     *        the array of directly referenced user groups for the script. If provided, this
     *        array must be fully-specified.
     * @param aTestUsers
     *        the array of directly referenced test users for the script. If provided, this array
     *        must be fully-specified.
     * @param aTestUserGroups
     *        the array of directly referenced test user groups for the script. If provided, this
     *        array must be fully-specified.
     * @param aIdentifierValues
     *        the array of directly referenced identifier values for the script. If provided, this
     *        array must be fully-specified.
     * @param aIdentifierGroups
     *        the array of directly referenced identifier groups for the script. If provided, this
     *        array must be fully-specified.
     */
    public DataScript(final long aId,
		      final DomainMembership[] aMembershipIds,
		      final String aName,
		      final String aAdminDescription,
		      final String aClientDescription,
		      final long aMinApplicationVersion,
		      final boolean aIsTemplate,
		      final boolean aOnlineOnly,
		      final boolean aSendFeedback,
		      final boolean aIsEncrypted,
		      final int aExecutionLimit,
		      final String aComment,
		      final long aSystemId,
		      final long aServiceId,
		      final long aTypeId,
		      final long aProdIdentificationFormulaId,
		      final long aUserIdentificationFormulaId,
		      final long aUserAdminId,
		      final String aUserAdminString,
		      final DataScriptVersion aScriptVersion,
		      final DataScriptVersion aLatestReleasedScriptVersion,
		      final DataScriptVersion[] aAllScriptVersions,
		      final DataUser[] aUsers,
		      final DataUserGroup[] aUserGroups,
		      final DataUser[] aTestUsers,
		      final DataUserGroup[] aTestUserGroups,
		      final DataIdentifierValue[] aIdentifierValues,
		      final DataIdentifierGroup[] aIdentifierGroups) {
        // The superclass stores the id and the domain memberships. An id of 0 leaves key
        // assignment to Hibernate, which also sets the last-updated values.
        super(aId, aMembershipIds);
        // A newly built script is never checked out, so the holder id is 0 and the holder name is
        // null.
        this.aCheckedOutById = 0;
        this.aCheckedOutByString = null;
        // Every argument is stored as given. Arrays are shared with the caller and not copied, so
        // later changes to them show through here.
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aMinApplicationVersion = aMinApplicationVersion;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aIsEncrypted = aIsEncrypted;
        this.aExecutionLimit = aExecutionLimit;
        this.aComment = aComment;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
        this.aScriptVersion = aScriptVersion;
        this.aLatestReleasedScriptVersion = aLatestReleasedScriptVersion;
        this.aAllScriptVersions = aAllScriptVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;
    }
    
    /**
     * Constructs (creates) an instance of a <code>DataScript</code> object, assigning all
     * attributes.
     * 
     * @param aId
     *        the primary key for the script object. If aId is 0, Hibernate must initialize this
     *        attribute.
     * @param aVisibleInDomainID
     *        the domain id where the script is visible directly below.
     * @param aLastUpdated
     *        the milliseconds after Jan 1, 1970 when the object was last updated.
     * @param aLastUpdatedBy
     *        the id of the user that last updated the object.
     * @param aCreated
     *        the milliseconds after Jan 1, 1970 when the object was created.
     * @param aCreatedByString
     *        the string representation of the user profile that created the object.
     * @param aDomainID
     *        the id for the domain that the script is set to.
     * @param aOwnerID
     *        the domain id this object belongs to.
     * @param aOwnerString
     *        the name of the domain where the object belongs.
     * @param aMembershipIds
     *        the domain membership records for the script. The method gives information about
     *        which domains that the script belongs to and in which
     *        record status context the information given is valid for. See the class
     *        <code>DomainMembership</code>.
     * @param aCheckedOutById
     *        the id of the user that checked out the <code>DataScript</code>.
     * @param aCheckedOutByString
     *        the name of the user that checked out the <code>DataScript</code>.
     * @param aName
     *        the script name.
     * @param aAdminDescription
     *        the administrator description.
     * @param aClientDescription
     *        the client description.
     * @param aMinApplicationVersion
     *        the minimum application version.
     * @param aIsTemplate
     *        <code>true</code> if the script is a template script, otherwise <code>false</code>.
     * @param aOnlineOnly
     *        <code>true</code> if the script uses internet in order to run, otherwise <code>false</code>.
     * @param aSendFeedback
     *        <code>true</code> if the application will send feedback to the server on online
     *        scripts, otherwise <code>false</code>.
     * @param aIsEncrypted
     *        <code>true</code> if the script file is encrypted, otherwise <code>false</code>.
     * @param aExecutionLimit
     *        the limit to which this script must not be executed by the same profile
     *        more than this number of times. Zero means unlimited.
     * @param aComment
     *        the comment.
     * @param aSystemId
     *        the system unique id, optional.
     * @param aServiceId
     *        the service id, optional.
     * @param aTypeId
     *        the script type unique id.
     * @param aProdIdentificationFormulaId
     *        the identification formula to be used to identify a paired product that the script downloader
     *        must have a formula match to in order to download the script.
     * @param aUserIdentificationFormulaId
     *        the identification formula to be used to identify a user profile if a user profile
     *        is configured by means of the identification formula on the client downloading the
     *        script.
     * @param aUserAdminId
     * 		the unique id of the user admin associated to this script.
     * @param aUserAdminString
     * 		the user admin name associated to this script.
     * @param aFriendlyName
     * 		the name to present to the user when using the script manager in the client.
     * @param aScriptVersion
     *        the script version being the current active script version for an object of the
     *        <code>DataScript</code> class. Shall be specified.
     * @param aLatestReleasedScriptVersion
     *        the latest released version of an object of type <code>DataScript</code>.
     * @param aAllScriptVersions
     *        all released script versions, <code>DataScript</code> plus the latest released version,
     *        and any possible draft versions together with all their rows.
     * @param aUsers
     *        the array of directly referenced users for the script. If provided, this array must be fully-specified.
     * @param aUserGroups
     *        the array of directly referenced user groups for the script. If provided, this array must be fully-specified.
     * @param aTestUsers
     *        the array of directly referenced test users for the script. If provided, this array must be fully-specified.
     * @param aTestUserGroups
     *        the array of directly referenced test user groups for the script. If provided, this array must be fully-specified.
     * @param aIdentifierValues
     *        the array of directly referenced identifier values for the script. If provided, this array must be fully-specified.
     * @param aIdentifierGroups
     *        the array of directly referenced identifier groups for the script. If provided, this array must be fully-specified.
     */
    public DataScript(final long aId,
                      final long aVisibleInDomainID,
                      final long aLastUpdated,
                      final long aLastUpdatedBy,
                      final long aCreated,
                      final String aCreatedByString,
                      final long aDomainID,
                      final long aOwnerID,
                      final String aOwnerString,
                      final DomainMembership[] aMembershipIds,
                      final long aCheckedOutById,
                      final String aCheckedOutByString,
                      final String aName,
                      final String aAdminDescription,
                      final String aClientDescription,
                      final long aMinApplicationVersion,
                      final boolean aIsTemplate,
                      final boolean aOnlineOnly,
                      final boolean aSendFeedback,
                      final boolean aIsEncrypted,
                      final int aExecutionLimit,
                      final String aComment,
                      final long aSystemId,
                      final long aServiceId,
                      final long aTypeId,
                      final long aProdIdentificationFormulaId,
                      final long aUserIdentificationFormulaId,
                      final long aUserAdminId,
                      final String aUserAdminString,
                      final String aFriendlyName,
                      final DataScriptVersion aScriptVersion,
                      final DataScriptVersion aLatestReleasedScriptVersion,
                      final DataScriptVersion[] aAllScriptVersions,
                      final DataUser[] aUsers,
                      final DataUserGroup[] aUserGroups,
                      final DataUser[] aTestUsers,
                      final DataUserGroup[] aTestUserGroups,
                      final DataIdentifierValue[] aIdentifierValues,
                      final DataIdentifierGroup[] aIdentifierGroups) {
        // This passes the full audit and domain state to the superclass, for objects rebuilt from
        // stored data rather than newly created.
        super(aId, aVisibleInDomainID, aLastUpdated, aLastUpdatedBy, aCreated, aCreatedByString, aDomainID, aOwnerID, aOwnerString, aMembershipIds);

        // Unlike the short constructor, this one keeps an existing checkout state.
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aMinApplicationVersion = aMinApplicationVersion;
        this.aIsTemplate = aIsTemplate;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aIsEncrypted = aIsEncrypted;
        this.aExecutionLimit = aExecutionLimit;
        this.aComment = aComment;
        this.aSystemId = aSystemId;
        this.aServiceId = aServiceId;
        this.aTypeId = aTypeId;
        this.aProdIdentificationFormulaId = aProdIdentificationFormulaId;
        this.aUserIdentificationFormulaId = aUserIdentificationFormulaId;
        this.aUserAdminId = aUserAdminId;
        this.aUserAdminString = aUserAdminString;
        this.aFriendlyName = aFriendlyName;
        this.aScriptVersion = aScriptVersion;
        this.aLatestReleasedScriptVersion = aLatestReleasedScriptVersion;
        this.aAllScriptVersions = aAllScriptVersions;
        this.aUsers = aUsers;
        this.aUserGroups = aUserGroups;
        this.aTestUsers = aTestUsers;
        this.aTestUserGroups = aTestUserGroups;
        this.aIdentifierValues = aIdentifierValues;
        this.aIdentifierGroups = aIdentifierGroups;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
	// Object.clone gives a shallow copy, so the version objects and arrays stay shared with the
	// original.
	Object lDataScript = super.clone();
	
	return lDataScript;
    }
    
    /**
     * The copy is made by DeepCopy.copy. The resets below assume it returns a DataScript whose
     * aScriptVersion is separate from the one in this object, and non-null. If it were shared, the
     * first reset would also mark the original version as unreleased.
     */
    @Override
    public Object deepClone() throws CloneNotSupportedException {
	// The copy becomes an unreleased, non-template script without other versions
	// that is not checked out by anyone.
	DataScript lDataScript = (DataScript) DeepCopy.copy(this);
	// If aScriptVersion is null, this throws NullPointerException.
	lDataScript.aScriptVersion.aIsReleased = false;
	lDataScript.aIsTemplate = false;
	// The other versions are dropped, so the copy holds only its one current version.
	lDataScript.aAllScriptVersions = null;
	lDataScript.aCheckedOutById = 0;
	lDataScript.aCheckedOutByString = null;
	return lDataScript;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(final DataScript aDataScript) {
	// Scripts are ordered by name only, so two scripts with the same name compare as 0. A null
	// aName on either side throws NullPointerException.
	return aName.compareTo(aDataScript.aName);
    }
}
