package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Extension to <code>DataScriptRow</code> including a file ID, a file version ID and a
 * friendly name for the file. Used to facilitate easy data handling.
 * 
 *
 */
public class DataScriptRowWithFile extends DataScriptRow {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The file fields are set after the base row fields. Neither constructor checks them.
     */
    public long aFileId;
    public long aFileVersionId;
    public String aFriendlyFileName;

    public DataScriptRowWithFile(final long aId,
                              final String aName,
                              final String aDisplayText,
                              final String aComment,
                              final long aRowNumber,
                              final boolean aExitOnError,
                              final long aScriptMethodId,
                              final DataScriptRowParamValue[] aScriptRowParamValues,
                              final long aFileId,
                              final long aFileVersionId,
                              final String aFriendlyFileName) {
        // The domain-free base constructor is used here, so this row has no memberships.
        super(aId, aName, aDisplayText, aComment, aRowNumber, aExitOnError, aScriptMethodId, aScriptRowParamValues);
        this.aFileId = aFileId;
        this.aFileVersionId = aFileVersionId;
        this.aFriendlyFileName = aFriendlyFileName;
    }

    public DataScriptRowWithFile(final long aId,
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
			      final long aFileId,
			      final long aFileVersionId,
			      final String aFriendlyFileName) {
	// This path keeps the audit fields and, like the base class, ignores domain information.
	super(aId, aLastUpdated, aLastUpdatedById, aCreated, aCreatedByString, aName, aDisplayText, aComment, aRowNumber, aExitOnError, aScriptMethodId, aScriptRowParamValues);
 	this.aFileVersionId = aFileVersionId;
 	this.aFileId = aFileId;
        this.aFriendlyFileName = aFriendlyFileName;
    }

}
