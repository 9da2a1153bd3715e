package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * DataASPCustomer: Holds Customer data. Contains a collection of DataUserGroup objects.
 * 
 */
public class DataASPCustomer extends DataObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String aName;

    private long aExternalId;

    private DataUserGroup[] aUserGroups;

    /**
     * Constructor including relevant attributes. Sets the ident to 1.
     * 
     * @param name Name of the attribute.
     * @param aExternalId External id of customer
     * @param userGroups
     */
    public DataASPCustomer(String name, long aExternalId, DataUserGroup[] userGroups)
    {
        super(1);
        this.aName = name;
        this.aExternalId = aExternalId;
        this.aUserGroups = userGroups;
    }

    /**
     * Constructor including all attributes,
     * 
     * @param id
     * @param name Name of the customer.
     * @param userGroups
     * @param externalId
     * @param parentId
     * @param lastUpdated
     * @param lastUpdatedById
     * @param note
     */
    public DataASPCustomer(final long id, final String name, final long externalId,
            final DataUserGroup[] userGroups, final long parentId, final long lastUpdated,
            final long lastUpdatedById, final String note)
    {
        super(id, parentId, lastUpdated, lastUpdatedById, note);
        this.aName = name;
        this.aExternalId = externalId;
        this.aUserGroups = userGroups;
    }

    /**
     * Gets the Id.
     * 
     * @return The Id.
     */
    public long getId()
    {
        return this.aId;
    }

    public String getName()
    {
        return this.aName;
    }

    public long getExternalId()
    {
        return this.aExternalId;
    }

    public void setExternalId(long id)
    {
        this.aExternalId = id;
    }

    public DataUserGroup[] getUserGroups()
    {
        return this.aUserGroups;
    }

    public void setName(String name)
    {
        this.aName = name;
    }

    public void setUserGroups(DataUserGroup[] userGroups)
    {
        this.aUserGroups = userGroups;
    }
}
