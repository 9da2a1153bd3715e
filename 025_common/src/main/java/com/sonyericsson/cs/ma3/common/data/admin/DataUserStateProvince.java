/*
 * Holds a state or province: a name, an abbreviation and a country id. One constructor passes only
 * the id to DataObject, and the other also passes creator, time, updater and key.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataUserStateProvince
		extends DataObject
		implements	Serializable {
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	public String aAbbreviation;
	/**
	 * Neither constructor sets this, so it stays 0 until assigned directly.
	 */
	public long aStateInCountryId;
	
	/******************************************************************************************/
	
	
	public DataUserStateProvince(long aId, String aName, String aAbbreviation) {
		// This shorter form gives DataObject only the id, so the audit fields come from that
		// single-argument superclass constructor.
		super(aId);
		
		this.aName         = aName;
		this.aAbbreviation = aAbbreviation;
	} //constructor
	
	
	//constructor which include audit trail information
	public DataUserStateProvince(long aId, long aCreatedByUserId, long aCreationTime,
			long aUpdatedByUserId, String aObjKey,
			String aName, String aAbbreviation) {

		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aObjKey);
				
		this.aName         = aName;
		this.aAbbreviation = aAbbreviation;
	} //constructor
} //end of class DataUserStateProvince
