/*
 * Carries the server's answer to a request that changes an identifier value's active status. The
 * one-argument constructor stores the updated value. The five-array constructor instead stores
 * scripts, users, user groups, identifier groups and products given as references, and leaves the
 * value null. Neither constructor sets the other group of fields, and the no-argument constructor
 * leaves all six null, so every getter can return null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

public class SetActiveStatusIdentifierResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataIdentifierValue	aIdentifierValue			= null;
	private DataScript[] 			aScriptReferences			= null;
	private DataUser[] 				aUserReferences				= null;
	private DataUserGroup[] 		aUserGroupReferences		= null;
	private DataIdentifierGroup[]	aIdentifierGroupReferences	= null;
	private DataProduct[]			aProductReferences			= null;
					
	public SetActiveStatusIdentifierResponse() {
	}
	
	public SetActiveStatusIdentifierResponse( DataIdentifierValue dataIdentifierValue ) {
		aIdentifierValue = dataIdentifierValue;
	}
	
	/**
	 * The arrays are stored by reference as passed; none is checked or copied, and any may be null
	 * or empty.
	 */
	public SetActiveStatusIdentifierResponse( DataScript[] scripts, 
														 DataUser[] users, 
														 DataUserGroup[] userGroups, 
														 DataIdentifierGroup[] identifierGroups, 
														 DataProduct[] products ) {
		aScriptReferences = scripts;
		aUserReferences   = users;
		aUserGroupReferences = userGroups;
		aIdentifierGroupReferences = identifierGroups;
		aProductReferences = products;
	}
	
	/**
	 * Returns the DataIdentifierValue, which only the one-argument constructor sets.
	 */
	public DataIdentifierValue getIdentifier() {
		return aIdentifierValue;
	}

	public DataScript[] getScriptReferences() {
		return aScriptReferences;
	}

	public DataUser[] getUserReferences() {
		return aUserReferences;
	}

	public DataUserGroup[] getUserGroupReferences() {
		return aUserGroupReferences;
	}

	public DataIdentifierGroup[] getIdentifierGroupReferences() {
		return aIdentifierGroupReferences;
	}

	public DataProduct[] getProductReferences() {
		return aProductReferences;
	}
}
