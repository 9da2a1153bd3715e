package com.sonyericsson.cs.ma3.common.data.admin;

public class DataSearchATCommand extends DataSearch 
{
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    private String aName;
    private String aCommand;
    
    /**
     * Constructs an instance of a <code>DataSearchATCommand</code> object. 
     *
     * @param aName
     *        the name of the at command.
     * @param aCommand
     *        the at command text.     
    */
    public DataSearchATCommand (final String aName,
				final String aCommand) {
	// The base criteria keep the defaults of the no-argument DataSearch constructor. Only the name
	// and command are set here.
	super();
	this.aName = aName;
	this.aCommand = aCommand;
    }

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
	 * @return the aCommand
	 */
	public String getCommand() {
		return aCommand;
	}

	/**
	 * @param aCommand the aCommand to set
	 */
	public void setCommand(String aCommand) {
		this.aCommand = aCommand;
	}
}
