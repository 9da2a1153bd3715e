package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Encapsulates a ScriptMethodParam data object.
 */
public class DataScriptMethodParam implements Serializable {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    public long aLastUpdated;
    public long aLastUpdatedById;
    /**
     * This is the id of the matching row in the server's parameter table, not an id held by a
     * superclass.
     */
    public long aScriptMethodParamId;
    public String aName;
    public String aDescription;
    /**
     * The server and clients match a parameter by this tag, so it must be unique among parameters.
     */
    public String aTag;

    /**
     * Constructs an instance of a <code>DataScriptMethodParam</code> object, assigning all
     * attributes in the provided arguments.
     * 
     * @param aLastUpdated
     *        the milliseconds after Jan 1, 1970 when the this object was last updated.
     * @param aLastUpdatedById
     *        the last updated by id, aka the profile id that last updated the object.
     * @param aScriptMethodParamId
     *        the id of the script method parameter corresponding to this object in the server's
     *        script method parameter table.
     * @param aName
     *        the parameter name.
     * @param aDescription
     *        the description
     * @param aTag
     *        a unique string (like a tag) by using which the server and clients can identify and
     *        distinguish one script method parameter from another.
     */
    public DataScriptMethodParam(final long aLastUpdated,
				 final long aLastUpdatedById,
			         final long aScriptMethodParamId,
			         final String aName,
			         final String aDescription,
			         final String aTag) {
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
        this.aScriptMethodParamId = aScriptMethodParamId;
        this.aName = aName;
        this.aDescription = aDescription;
        this.aTag = aTag;
    }
}
