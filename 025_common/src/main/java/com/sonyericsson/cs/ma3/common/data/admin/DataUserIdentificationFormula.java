/*
 * Holds a named user identification formula in two forms, a logical one and a text one, along with
 * the audit data passed to DataObject.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataUserIdentificationFormula
		extends DataObject
		implements	Serializable {
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	/**
	 * The two forms are stored independently from separate arguments; nothing here derives one
	 * from the other or keeps them in step.
	 */
	public String aLogicalFormula;
	public String aTextFormula;
	
	/******************************************************************************************/
	
	//constructor which include audit trail information
	public DataUserIdentificationFormula(long aId, long aCreatedByUserId, long aCreationTime,
			long aUpdatedByUserId, String aObjKey,
			String aName, String aLogicalFormula, String aTextFormula) {
		
		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aObjKey);
		
		this.aName = aName;
		this.aLogicalFormula = aLogicalFormula;
		this.aTextFormula = aTextFormula;
	}
	
} //end of class DataUserIdentificationFormula
