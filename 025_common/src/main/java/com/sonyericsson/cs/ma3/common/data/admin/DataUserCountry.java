/*
 * Holds a country record: a name, an abbreviation and its states or provinces, plus the audit data
 * passed to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataUserCountry
		extends DataObject
		implements	Serializable{
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aCountryName;
	public String aCountryAbbreviation;
	
	public DataUserStateProvince[] aStates;
	
	/******************************************************************************************/
	public DataUserCountry(long aId, long aCreatedByUserId, long aCreationTime,
			long aUpdatedByUserId, String aAnyObjectKeyString,
			String aCountryName, String aCountryAbbreviation, DataUserStateProvince[] aStates) {
		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aAnyObjectKeyString);

		this.aCountryName = aCountryName;
		this.aCountryAbbreviation = aCountryAbbreviation;
		
		// The array is stored as passed; this constructor does not touch each state's
		// aStateInCountryId.
		this.aStates = aStates;
	} //DataUserCountry
	
	
}
