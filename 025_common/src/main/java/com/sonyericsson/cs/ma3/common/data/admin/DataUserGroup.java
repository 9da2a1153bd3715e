/*
 * Holds a user group inside a domain: a name, a description, four flags, and arrays of member
 * users, nested groups, identifier values and identifier groups. Both constructors set the same
 * fields and differ only in what reaches DataDomainMember: just the id and memberships, or also
 * the audit trail, object key and domain placement.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataUserGroup
		extends DataDomainMember
		implements	Serializable{
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	public String aDescription;
	
	/**
	 * The four flags are plain booleans with no rule linking them; the constructors set each one
	 * independently from its own argument.
	 */
	public boolean aEnableAddNewUsers;
	public boolean aEnableBroadcast;
	public boolean aEnableScript;
	public boolean aIsFamily;

	/**
	 * The four arrays are stored by reference, not copied, and may be null or empty unchecked.
	 */
	public DataUser[] aUsers;
	/**
	 * Groups can hold groups, so a graph of them may nest or even loop back; Java serialization
	 * writes a shared object only once, so a loop does not recurse forever.
	 */
	public DataUserGroup[] aUserGroups;
	public DataIdentifierValue[] aIdentifiers;
	public DataIdentifierGroup[] aIdentifierGroups;
	
	/******************************************************************************************/
	
	public DataUserGroup(long aId,
			         DomainMembership[] aDomainMemberships,
			         String aName, 
			         String aDescription,
			         boolean aEnableAddNewUsers,
			         boolean aEnableBroadcast,
			         boolean aEnableScript,
			         boolean aIsFamily,
			         DataUser[] aUsers,
			         DataUserGroup[] aUserGroups,
			         DataIdentifierValue[] aIdentifiers,
			         DataIdentifierGroup[] aIdentifierGroups) {
		
		// Only the id and memberships go upward here, so the audit and domain fields are left to
		// that superclass constructor.
		super(aId, aDomainMemberships);
		
		// The same assignments appear in the second constructor; any new field must be added to
		// both.
		this.aName        = aName;
		this.aDescription = aDescription;
		
		this.aEnableAddNewUsers = aEnableAddNewUsers;
		this.aEnableBroadcast = aEnableBroadcast;
		this.aEnableScript = aEnableScript;
		
		this.aIsFamily    = aIsFamily;
		
		this.aUsers       = aUsers;
		this.aUserGroups  = aUserGroups;
		this.aIdentifiers = aIdentifiers;
		this.aIdentifierGroups = aIdentifierGroups;
	} //DataUserGroup
	
	
	public DataUserGroup(long aId, long aCreatedByUserId, long aCreationTime,
			long aUpdatedByUserId, long aLastUpdateTime,
			String aObjectKeyString,
			long aDomainId, long aDomainFamilyId, String aDomainNamePath,
			DomainMembership[] aDomainMemberships,
			String aName,
			String aDescription,
			boolean aEnableAddNewUsers,
			boolean aEnableBroadcast,
			boolean aEnableScript,
			boolean aIsFamily,
			DataUser[] aUsers,
			DataUserGroup[] aUserGroups,
		    DataIdentifierValue[] aIdentifiers,
		    DataIdentifierGroup[] aIdentifierGroups) {

		// Five long arguments come in a row, so the compiler would not catch two of them passed in
		// swapped order.
		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aLastUpdateTime,
		  aObjectKeyString, aDomainId, aDomainFamilyId, aDomainNamePath, aDomainMemberships);
		
		this.aName = aName;
		this.aDescription = aDescription;
		
		this.aEnableAddNewUsers = aEnableAddNewUsers;
		this.aEnableBroadcast = aEnableBroadcast;
		this.aEnableScript = aEnableScript;
		
		this.aIsFamily    = aIsFamily;
		
		this.aUsers       = aUsers;
		this.aUserGroups  = aUserGroups;
		this.aIdentifiers = aIdentifiers;
		this.aIdentifierGroups = aIdentifierGroups;
	}
	
} //end of class DataUserGroup
