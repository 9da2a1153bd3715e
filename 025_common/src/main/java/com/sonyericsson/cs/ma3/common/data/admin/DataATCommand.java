/*
 * Holds a named AT command with its description and command text, on top of the shared DataObject
 * bookkeeping fields. Equality and hashing depend on the name alone.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * DataATCommand: holds the AT command data
 * 
 */
public class DataATCommand extends DataObject
{

    private static final long serialVersionUID = 1L;

    public String aName;

    public String aDescription;

    public String aCommand;

    private static final String[] strings = { "", "", "", "", "", "" };

    public DataATCommand(String name, String description, String atCommand)
    {
        // Delegates with id 0 and both timestamps set to 0, so a command built this way has no
        // stored identity or update time yet.
        this(0, name, description, atCommand, 0, 0);
    }

    public DataATCommand(long id, String name, String description, String atCommand,
            final long lastUpdated, final long lastUpdatedById)
    {
        super(id, 0, lastUpdated, lastUpdatedById, "");
        this.aId = id;
        this.aName = name;
        this.aDescription = description;
        this.aCommand = atCommand;
        this.aLastUpdated = lastUpdated;
        this.aLastUpdatedById = lastUpdatedById;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Fields are appended in a fixed order, each one after an entry of the static strings
        // table. The table is indexed out of sequence, so if you change the order, change the
        // indexes with it.
        builder.append(strings[4]).append(this.aId);
        builder.append(strings[2]).append(this.aName);
        builder.append(strings[3]).append(this.aDescription);
        builder.append(strings[0]).append(this.aCommand);
        builder.append(strings[5]).append(this.aLastUpdated);
        builder.append(strings[1]).append(this.aLastUpdatedById);
        builder.append("");
        return builder.toString();
    }

    @Override
    public int hashCode()
    {
        // Only aName feeds the hash, which matches equals. A null name gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;

        result = prime * result + ((this.aName == null) ? 0 : this.aName.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        if(getClass() != obj.getClass())
        {
            return false;
        }
        DataATCommand other = (DataATCommand) obj;
        // Two commands with the same name are equal even when their id, description or command
        // text differ. A null name equals only another null name.
        if(this.aName == null)
        {
            if(other.aName != null)
            {
                return false;
            }
        } else if( !this.aName.equals(other.aName))
        {
            return false;
        }

        return true;
    }
}
