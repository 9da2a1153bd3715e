/*
 * Holds a user type: a name and a description, plus the id, creator, time, updater and key kept by
 * DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataUserType
		extends DataObject
		implements	Serializable {
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	public String aDescription;
	
	/******************************************************************************************/
	
	public DataUserType(long aId, long aCreatedByUserId, long aCreationTime,
			long aUpdatedByUserId, String aObjKey,
			String aName, String aDescription) {
		
		// There is only this audit-trail form, so every user type is built with creator and update
		// data present.
		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aObjKey);
		
		this.aName = aName;
		this.aDescription = aDescription;
	} //constructor
	
} //end of class DataUserType
