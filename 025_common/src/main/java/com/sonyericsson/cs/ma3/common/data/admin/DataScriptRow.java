package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Encapsulates a script row data object.
 */
public class DataScriptRow extends DataDomainMember implements Serializable {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    public String aName;
    public String aDisplayText;
    public String aComment;
    /**
     * This gives the position of the row within its script version.
     */
    public long aRowNumber;
    public boolean aExitOnError;
    /**
     * This refers to a DataScriptMethod by its aScriptMethodId and chooses the command the row
     * runs.
     */
    public long aScriptMethodId;
    public DataScriptRowParamValue[] aScriptRowParamValues;

    /**
     * Constructs an instance of a <code>DataScriptRow</code> object, assigning all attributes in the
     * provided arguments.
     * 
     * @param aId
     *        the primary key for the object. If aId is 0, Hibernate must initialize this attribute.
     * @param aName
     *        the name that identifies the script row in a user admin context.
     * @param aDisplayText
     *        text that can be used in a representative text for this script row.
     * @param aComment
     *        the comment.
     * @param aRowNumber
     *        The script row at hand.
     * @param aExitOnError
     *        True if exit on error.
     * @param aScriptMethodId
     *        The script method (i.e. command) to run.
     * @param aScriptRowParamValues
     *        The parameter values for the script method at hand. If provided, this array must
     *        be fully-specified.
     */
    public DataScriptRow(final long aId,
			 final String aName,
			 final String aDisplayText,
			 final String aComment,
			 final long aRowNumber,
			 final boolean aExitOnError,
			 final long aScriptMethodId,
			 final DataScriptRowParamValue[] aScriptRowParamValues) {
	// Rows pass null for memberships, so they carry no domain membership of their own.
	super(aId, null);
	this.aName = aName;
	this.aDisplayText = aDisplayText;
	this.aComment = aComment;
	this.aRowNumber = aRowNumber;
	this.aExitOnError = aExitOnError;
	this.aScriptMethodId = aScriptMethodId;
	this.aScriptRowParamValues = aScriptRowParamValues;
    }

    /**
     * Constructs an instance of a <code>DataScriptRow</code> object, assigning all attributes in
     * the provided arguments. The domain information is not used.
     * 
     * @param aId
     *        the primary key for the object. If aId is 0, Hibernate must initialize this attribute.
     * @param aLastUpdated
     *        the milliseconds after Jan 1, 1970 when the object was last updated.
     * @param aLastUpdatedById
     *        the id of the user that last updated the object.
     * @param aCreated
     *        the milliseconds after Jan 1, 1970 when the object was created.
     * @param aCreatedByString
     *        the string representation of the user profile that created the object.
     * @param aName
     *        the name that identifies the script row in a user admin context.
     * @param aDisplayText
     *        text that can be used in a representative text for this script row.
     * @param aComment
     *        the comment.
     * @param aRowNumber
     *        The script row at hand.
     * @param aExitOnError
     *        True if exit on error.
     * @param aScriptMethodId
     *        The script method (i.e. command) to run.
     * @param aScriptRowParamValues
     *        The parameter values for the script method at hand. If provided, this array must
     *        be fully-specified.
     */
    public DataScriptRow(final long aId,
			 final long aLastUpdated,
			 final long aLastUpdatedById,
			 final long aCreated,
			 final String aCreatedByString,
			 final String aName,
			 final String aDisplayText,
			 final String aComment,
			 final long aRowNumber,
			 final boolean aExitOnError,
			 final long aScriptMethodId,
			 final DataScriptRowParamValue[] aScriptRowParamValues) {
	// The domain fields are fixed at 0 and "" with no memberships, because a row takes no domain
	// information. Only the audit fields are carried through.
	super(aId, 0, aLastUpdated, aLastUpdatedById, aCreated, aCreatedByString, 0, 0, "", null);
	this.aName = aName;
	this.aDisplayText = aDisplayText;
	this.aComment = aComment;
	this.aRowNumber = aRowNumber;
	this.aExitOnError = aExitOnError;
	this.aScriptMethodId = aScriptMethodId;
	this.aScriptRowParamValues = aScriptRowParamValues;
    }
}
