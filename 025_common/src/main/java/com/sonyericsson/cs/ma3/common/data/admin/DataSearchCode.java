package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchCode extends DataSearch {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field starts as null. A null value means the criterion has not been set.
     */
    private String aName = null;
    private String aCode = null;
    private String aDescription = null;

    /**
     * @return the aName
     */
    public String getName() {
	return aName;
    }

    /**
     * @param aName the aName to set
     */
    public void setName(String aName) {
	this.aName = aName;
    }

    /**
     * @return the aCode
     */
    public String getCode() {
	return aCode;
    }

    /**
     * @param aCode the aCode to set
     */
    public void setCode(String aCode) {
	this.aCode = aCode;
    }

    /**
     * @return the aDescription
     */
    public String getDescription() {
	return aDescription;
    }

    /**
     * @param aDescription the aDescription to set
     */
    public void setDescription(String aDescription) {
	this.aDescription = aDescription;
    }
    /**
     * This writes the inherited public aVisibleInDomainId field, whose default is 0.
     */
    public void setVisibleInDomainID(long aVisibleInDomainID) {
	this.aVisibleInDomainId = aVisibleInDomainID;
    }
}
