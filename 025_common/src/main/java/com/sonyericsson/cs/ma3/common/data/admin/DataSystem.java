/*
 * Holds one system record: a name, admin and user descriptions, and the ids of its services, on
 * top of the id, creator, date, updater and key kept by DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataSystem
		extends DataObject
		implements	Serializable{
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	public String aAdminDescription;
	public String aUserDescription;
	public long[] aServiceIds;
	
	/******************************************************************************************/
	
	public DataSystem(long id, long createdById, long createdDate, long updatedById, String key,
			String aName, String aAdminDescription, String aUserDescription, long[] aServiceIds) {
		super(id, createdById, createdDate, updatedById, key);
		
		this.aName = aName;
		this.aAdminDescription = aAdminDescription;
		this.aUserDescription = aUserDescription;
		// The caller's array is stored as is, not copied, so later changes to it show through
		// here; null is accepted unchecked.
		this.aServiceIds = aServiceIds;
	} //DataSystem
	
} //end of class DataSystem
