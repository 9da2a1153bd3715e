/*
 * Holds a user status: a name, a description and a tag. Two constructors set the same three fields
 * and differ only in whether DataObject gets just the id or the full audit trail.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataUserStatus
		extends DataObject
		implements	Serializable {
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	public String aDescription;
	public String aTag;
	
	/******************************************************************************************/
	
	public DataUserStatus(long aId, String aName, String aDescription, String aTag) {
		// Only the id goes upward here; the audit fields are left to DataObject's one-argument
		// constructor.
		super(aId);
		
		this.aName = aName;
		this.aDescription = aDescription;
		this.aTag = aTag;
	} //constructor
	
	
	//constructor which include audit trail information
	public DataUserStatus(long aId, long aCreatedByUserId, long aCreationTime,
			long aUpdatedByUserId, String aObjKey,
			String aName, String aDescription, String aTag) {

		// Creator, creation time, updater and object key pass to DataObject before this class's
		// own three fields are set.
		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aObjKey);
				
		this.aName        = aName;
		this.aDescription = aDescription;
		this.aTag         = aTag;
	} //constructor

} //end of class DataUserStatus
