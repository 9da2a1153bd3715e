package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * This class encapsulates the search criteria related to the <code>ASPCustomer</code> database
 * class.
 */
public class DataSearchASPCustomer extends DataSearch implements Serializable {

    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Attributes for the search mechanism specific to ASP Customers
     */
    private String aName;
    /**
     * The external id here is a long, but in DataSearchASPMarket it is a String. Code that fills
     * in both kinds of search must use the matching type.
     */
    private long aExternalId;
    /**
     * The array is stored and returned as the same reference, not copied.
     */
    private long[] aUserGroupIds;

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
     * @return the aExternalId
     */
    public long getExternalId() {
	return aExternalId;
    }

    /**
     * @param aExternalId the aExternalId to set
     */
    public void setExternalId(long aExternalId) {
	this.aExternalId = aExternalId;
    }

    /**
     * @return the aUserGroupIds
     */
    public long[] getUserGroupIds() {
	return aUserGroupIds;
    }

    /**
     * @param aUserGroupIds the aUserGroupIds to set
     */
    public void setUserGroupIds(long[] aUserGroupIds) {
	this.aUserGroupIds = aUserGroupIds;
    }
}
