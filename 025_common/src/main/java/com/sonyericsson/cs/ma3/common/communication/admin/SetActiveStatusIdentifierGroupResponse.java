/*
 * Carries the server's answer to a request that changes an identifier group's active status. The
 * one-argument constructor stores the updated group. The four-array constructor instead stores
 * scripts, users, user groups and identifier groups given as references. Whichever group of fields
 * a constructor does not set stays null, and the no-argument constructor leaves all five null, so
 * a caller can tell which kind of answer it got by checking for null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

public class SetActiveStatusIdentifierGroupResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataIdentifierGroup				aIdentifierGroup				= null;
	private DataScript[] 					aScriptReferences				= null;
	private DataUser[] 						aUserReferences					= null;
	private DataUserGroup[]				aUserGroupReferences			= null;
	private DataIdentifierGroup[]		aIdentifierGroupReferences	= null;
					
	
	
	public SetActiveStatusIdentifierGroupResponse() {
	}
					
	public SetActiveStatusIdentifierGroupResponse( DataIdentifierGroup dataIdentifierGroup ) {
		aIdentifierGroup = dataIdentifierGroup;
	}
	
	/**
	 * Each array is kept exactly as passed, without a check or a copy, so any of them may be null
	 * or empty.
	 */
	public SetActiveStatusIdentifierGroupResponse( DataScript[] scripts, DataUser[] users, DataUserGroup[] userGroups, DataIdentifierGroup[] identifierGroups ) {
		aScriptReferences = scripts;
		aUserReferences   = users;
		aUserGroupReferences = userGroups;
		aIdentifierGroupReferences = identifierGroups;
	}
	
	public DataIdentifierGroup getIdentifierGroup() {
		return aIdentifierGroup;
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

	/**
	 * Like the other getters, this returns the stored array itself, so a caller that changes its
	 * contents changes what this response holds.
	 */
	public DataIdentifierGroup[] getIdentifierGroupReferences() {
		return aIdentifierGroupReferences;
	}
}
