package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Encapsulates a script version data object.
 */
public class DataScriptVersion extends DataObject implements Serializable {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These creation fields belong to this class, not to DataObject.
     */
    public long aCreated;
    public long aCreatedById;
    public String aCreatedByString;
    public long aScriptId;
    /**
     * This number identifies the version only within its own script, not across scripts.
     */
    public long aVersionNumber;
    public String aExecutionExpression;
    /**
     * deepClone of a script sets this to false on the copied current version.
     */
    public boolean aIsReleased;
    public boolean aForceUpdate;
    public DataScriptRow[] aScriptRows;

    /**
     * Constructs an instance of a <code>DataScriptVersion</code> object, assigning all
     * attributes in the provided arguments.
     * 
     * @param aId
     *  	the primary key for the object. If aId is 0, Hibernate must initialize this
     * 	attribute.
     * @param aVersionNumber
     *        the sequence number of the script version that can be used to
     *        identify the version within the script.
     * @param aExecutionExpression
     *        the execution expression.
     * @param aIsReleased
     *        if <code>true</code> this is a released version.
     * @param aForceUpdate
     *        <code>true</code> if the action scripts must be forced an update, otherwise
     *        <code>false</code> if they can be left to queued or active status without being
     *        forced an update.
     * @param aScriptRows
     *        The script rows belonging to this script version. If provided, this array must
     *        be fully-specified.
     */
    
    public DataScriptVersion(final long aId,
			     final long aVersionNumber,
			     final String aExecutionExpression,
			     final boolean aIsReleased,
			     final boolean aForceUpdate,
			     final DataScriptRow[] aScriptRows) {
        // The short form sets no audit or domain data. Creation values start at 0 and "", and
        // aScriptId is 0 until the version is linked to a script.
        super(aId);
        this.aCreated = 0;
        this.aCreatedById = 0;
        this.aCreatedByString = "";
        this.aScriptId =  0;
        this.aVersionNumber = aVersionNumber;
        this.aExecutionExpression = aExecutionExpression;
        this.aIsReleased = aIsReleased;
        this.aForceUpdate = aForceUpdate;
        this.aScriptRows = aScriptRows;
    }
    
    /**
     * Constructs an instance of a <code>DataScriptVersion</code> object, assigning all
     * attributes in the provided arguments.
     * 
     * 
     * @param aId
     *            the primary key for the script object. If aId is 0, Hibernate must initialize
     *            this attribute.
     * @param aVisibleInDomainID
     *            The id of the domain that this <code>DataObject</code> instance should be visible in. Can be 0 if a
     *            proper value is to be set through a call to <code>setVisibleInDomainID</code> before being persisted.
     * @param aLastUpdated
     *            the millisecs after Jan 1, 1970 when the object was last updated.
     * @param aLastUpdatedById
     *            the id of the user that last updated the object.
     * @param aOwnerString
     *            String representation of the <code>DataObject</code> instance's ownership.
     * @param aCreated
     *            the millisecs after Jan 1, 1970 when the object was created.
     * @param aCreatedById
     *            the id of the user that created the object.
     * @param aCreatedByString
     *            the string representation of the user profile that created the object.
     * @param aScriptId
     *            the script id.
     * @param aVersionNumber
     *            the sequence number of the script version that can be used to
     *            identify the version within the script.
     * @param aExecutionExpression
     *            the execution expression.
     * @param aIsReleased
     *            if <code>true</code> this is a released version.
     * @param aForceUpdate
     *            <code>true</code> if the action scripts must be forced an update, otherwise
     *            <code>false</code> if they can be left to queued or active status without being
     *            forced an update.
     * @param aScriptRows
     *            the script rows belonging to this script version. If provided, this array must be fully-specified.
     */

    public DataScriptVersion(final long aId,
                             final long aVisibleInDomainID,
			     final long aLastUpdated,
			     final long aLastUpdatedById,
                             final String aOwnerString,
			     final long aCreated,
			     final long aCreatedById,
			     final String aCreatedByString,
			     final long aScriptId,
			     final long aVersionNumber,
			     final String aExecutionExpression,
			     final boolean aIsReleased,
			     final boolean aForceUpdate,
			     final DataScriptRow[] aScriptRows) {
        // A visible-in domain of 0 is allowed if it is set before the object is persisted.
        super(aId, aVisibleInDomainID, aLastUpdated, aLastUpdatedById, aOwnerString);
        // These two fields are assigned again after the superclass call. The values are unchanged.
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
        this.aCreated = aCreated;
        this.aCreatedById = aCreatedById;
        this.aCreatedByString = aCreatedByString;
        this.aScriptId = aScriptId;
        this.aVersionNumber = aVersionNumber;
        this.aExecutionExpression = aExecutionExpression;
        this.aIsReleased = aIsReleased;
        this.aForceUpdate = aForceUpdate;
        this.aScriptRows = aScriptRows;
    }
}
