package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * This class encapsulates a script row param value data object.
 */
public class DataScriptRowParamValue extends DataObject implements Serializable {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    public String aValue;
    /**
     * This links the value to a DataScriptMethodParam by its aScriptMethodParamId.
     */
    public long aScriptMethodParamId;
    
    /**
     * Constructs an instance of a <code>DataScriptRowParamValue</code> object, assigning all attributes in
     * the provided arguments. 
     * 
     * @param aId
     *        the primary key for the object. If aId is 0, Hibernate must initialize this attribute.
     * @param aValue
     *         the parameter value at hand.
     * @param aScriptMethodParamId
     *          the id of the script method param id. 
     */
    public DataScriptRowParamValue(final long aId, 
				   final String aValue, 
				   final long aScriptMethodParamId) {
        // An id of 0 leaves key assignment to Hibernate.
        super(aId);
        this.aValue = aValue;
        this.aScriptMethodParamId = aScriptMethodParamId;
    }
    
    /**
     * Constructs an instance of a <code>DataScriptRowParamValue</code> object, assigning all attributes in
     * the provided arguments. 
     * 
     * @param aLastUpdated
     *        the milliseconds after Jan 1, 1970 when the object was last updated.
     * @param aLastUpdatedById
     *        the id of the user that last updated the object.
     * @param aOwnerString
     *        a string representation label of the ownership domain.
     * @param aValue
     *         the parameter value at hand.
     * @param aScriptMethodParamId
     *          the id of the script method param id. 
     */
 
    public DataScriptRowParamValue(final long aLastUpdated,
				   final long aLastUpdatedById,
				   final String aOwnerString,
				   final String aValue,
				   final long aScriptMethodParamId) {
        // Both the id and the visible-in domain are 0. Ownership is carried only as a label
        // string.
        super(0, 0, aLastUpdated, aLastUpdatedById, aOwnerString);
        this.aValue = aValue;
        this.aScriptMethodParamId = aScriptMethodParamId;
    }
}
