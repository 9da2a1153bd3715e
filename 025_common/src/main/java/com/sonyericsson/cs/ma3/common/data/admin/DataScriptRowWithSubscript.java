/*
 * Holds a script row together with the id and display name of a subscript. Both constructors
 * forward the row values to the matching DataScriptRow constructor before storing the two extra
 * fields, because Java requires the super call to come first.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Extension to <code>DataScriptRow</code> including a subscript ID and subscript name.
 *
 */
public class DataScriptRowWithSubscript extends DataScriptRow {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as given with no check, and aFriendlySubscriptName is not derived from it, so nothing
     * in this class keeps the id and the name in step.
     */
    public long aSubscriptId;
    public String aFriendlySubscriptName;

    public DataScriptRowWithSubscript(final long aId,
                              final String aName,
                              final String aDisplayText,
                              final String aComment,
                              final long aRowNumber,
                              final boolean aExitOnError,
                              final long aScriptMethodId,
                              final DataScriptRowParamValue[] aScriptRowParamValues,
                              final long aSubscriptId,
                              final String aFriendlySubscriptName) {
        // Goes through the short row constructor, which leaves the domain membership array null.
        super(aId, aName, aDisplayText, aComment, aRowNumber, aExitOnError, aScriptMethodId, aScriptRowParamValues);
        this.aSubscriptId = aSubscriptId;
        this.aFriendlySubscriptName = aFriendlySubscriptName;
    }

    public DataScriptRowWithSubscript(final long aId,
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
			      final DataScriptRowParamValue[] aScriptRowParamValues,
			      final long aSubscriptId,
			      final String aFriendlySubscriptName) {
	// Forwards the created and last-updated values, while the row constructor sets every domain
	// field to 0, "" or null, so a subscript row built here carries no domain data.
	super(aId, aLastUpdated, aLastUpdatedById, aCreated, aCreatedByString, aName, aDisplayText, aComment, aRowNumber, aExitOnError, aScriptMethodId, aScriptRowParamValues);
        this.aSubscriptId = aSubscriptId;
        this.aFriendlySubscriptName = aFriendlySubscriptName;
    }

}
