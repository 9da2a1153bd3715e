/*
 * Carries one script row together with the id and display name of an icon, so both travel in a
 * single object. Each constructor hands every row field unchanged to the matching DataScriptRow
 * constructor, then sets the two icon fields. No check ties the icon id to the name.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Extension to <code>DataScriptRow</code> including an icon ID and icon name.
 *
 */
public class DataScriptRowWithIcon extends DataScriptRow {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable like the inherited row fields, and stored exactly as given, so zero or
     * any other value is accepted.
     */
    public long aIconId;
    public String aFriendlyIconName;

    public DataScriptRowWithIcon(final long aId,
                              final String aName,
                              final String aDisplayText,
                              final String aComment,
                              final long aRowNumber,
                              final boolean aExitOnError,
                              final long aScriptMethodId,
                              final DataScriptRowParamValue[] aScriptRowParamValues,
                              final long aIconId,
                              final String aFriendlyIconName) {
        // The short DataScriptRow constructor passes a null membership array to its parent, so a
        // row built this way carries no domain memberships.
        super(aId, aName, aDisplayText, aComment, aRowNumber, aExitOnError, aScriptMethodId, aScriptRowParamValues);
        this.aIconId = aIconId;
        this.aFriendlyIconName = aFriendlyIconName;
    }

    public DataScriptRowWithIcon(final long aId,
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
                              final long aIconId,
                              final String aFriendlyIconName) {
	// The long DataScriptRow constructor fixes the visible-in-domain, domain and owner ids at 0,
	// the owner string at "" and the memberships at null, so only the audit values passed here
	// reach the parent.
	super(aId, aLastUpdated, aLastUpdatedById, aCreated, aCreatedByString, aName, aDisplayText, aComment, aRowNumber, aExitOnError, aScriptMethodId, aScriptRowParamValues);
        this.aIconId = aIconId;
        this.aFriendlyIconName = aFriendlyIconName;
    }

}
