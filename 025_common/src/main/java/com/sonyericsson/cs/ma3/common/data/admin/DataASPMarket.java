package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * DataASPMarket: Holds Market data. Contains a collection of DataUserGroup objects.
 * 
 */
public class DataASPMarket extends DataObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String aName;

    private String aExternalId;

    private DataUserGroup[] aUserGroups;

    /**
     * Constructor including relevant attributes. Sets the ident to 1.
     * 
     * @param name Name of the attribute.
     * @param externalId External id of market
     * @param userGroups
     */
    public DataASPMarket(final String name, final String externalId,
            final DataUserGroup[] userGroups)
    {
        super(1);
        this.aName = name;
        this.aExternalId = externalId;
        this.aUserGroups = userGroups;
    }

    /**
     * Constructor including all attributes,
     * 
     * @param id
     * @param name Name of the market.
     * @param externalId External id of market
     * @param userGroups
     * @param parentId
     * @param lastUpdated
     * @param lastUpdatedById
     * @param note
     */
    public DataASPMarket(final long id, final String name, final String externalId,
            final DataUserGroup[] userGroups, final long parentId, final long lastUpdated,
            final long lastUpdatedById, final String note)
    {
        super(id, parentId, lastUpdated, lastUpdatedById, note);
        this.aName = name;
        this.aExternalId = externalId;
        this.aUserGroups = userGroups;
    }

    public String getName()
    {
        return this.aName;
    }

    public String getExternalId()
    {
        return this.aExternalId;
    }

    public void setExternalId(String id)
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
