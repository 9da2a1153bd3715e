package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Encapsulates a ScriptMethod data object.
 */
public class DataScriptMethod implements Serializable {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    public long aLastUpdated;
    public long aLastUpdatedById;
    public long aScriptMethodId;
    public String aName;
    public String aDescription;
    public String aTag;
    /**
     * This may be null. If set, every element must be fully specified.
     */
    public DataScriptMethodParam[] aScriptMethodParams;

    /**
     * Constructs an instance of a <code>DataScriptMethod</code> object, assigning all attributes in
     * the provided arguments.
     * 
     * @param aLastUpdated
     *        the milliseconds after Jan 1, 1970 when this object was last updated.
     * @param aLastUpdatedById
     *        the last updated by id, aka the profile id that last updated the object.
     * @param aScriptMethodId
     *        the script method id in the script method table version of the server side to which
     *        this object corresponds.
     * @param aName
     *        the script method name.
     * @param aDescription
     *        the script method description.
     * @param aTag
     *        a unique string (like a tag) by using which the server and clients can identify and
     *        distinguish one script method from another.
     * @param aScriptMethodParams
     *        an array of script method parameter objects characteristic to this script method. If
     *        provided (not <code>null</code>), this array must be fully-specified.
     */
    public DataScriptMethod(final long aLastUpdated,
			    final long aLastUpdatedById,
			    final long aScriptMethodId,
			    final String aName,
			    final String aDescription,
			    final DataScriptMethodParam[] aScriptMethodParams,
			    final String aTag) {
        // Note the order of the parameters: the params array comes before aTag, which is not the
        // order the fields are declared in.
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
        this.aScriptMethodId = aScriptMethodId;
        this.aName = aName;
	this.aDescription = aDescription;
	this.aScriptMethodParams = aScriptMethodParams;
	this.aTag = aTag;
    }

}
