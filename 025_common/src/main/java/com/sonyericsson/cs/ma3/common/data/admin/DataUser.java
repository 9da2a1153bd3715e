/*
 * Holds one user account as a domain member: personal and contact details, login credentials,
 * status and type ids, address, alias, identifier links and two flags, all in public mutable
 * fields. Both constructors hand the base values to DataDomainMember and assign every other
 * argument straight to its field, storing arrays by reference. clone returns the superclass clone
 * cast to DataUser with the credentials untouched. deepClone copies through DeepCopy.copy and then
 * wipes the login fields of the copy.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.a.DeepCopy;
import com.sonyericsson.cs.ma3.common.a.DeepCopyable;

import java.io.Serializable;

/**
 * The fields are public and set directly by the constructors, and callers may also write them, so
 * nothing in this class keeps them consistent with one another.
 */
public class DataUser
   		extends DataDomainMember
   		implements	Serializable,
   					Cloneable,
                   DeepCopyable {
   	/******************************************************************************************/
   	private static final long serialVersionUID = 1L;
   	/******************************************************************************************/
   	
   	public String aFirstName;
   	public String aLastName;
   	public String aEmail;
    public String aOfficePhoneNumber;
    public String aMobilePhoneNumber;
    public String aCompany;
    public String aTitle;
    
    public String aUserName;
    /**
     * The caller's byte array is stored as given, not copied, so later changes to that array also
     * change this object's password; deepClone sets it to null in the copy.
     */
    public byte[] aPassword;
    public long aLastPassUpdate;
    /**
     * Password status, user status and user type are kept as long ids, not text; deepClone zeroes
     * this field and the two longs on either side of it.
     */
    public long aPasswordStatusId;
    public long aLastPassStatusUpdate;
    public String aUserDescription;
    public String aAdminDescription;
    public long aRegistrationDate;
        
    public long aUserStatusId;
    public long aUserTypeId;

    public String aAddressStreet;
    public String aAddressBuilding;
    public String aAddressCity;
    public String aAddressZipCode;    
    /**
     * State/province and country are stored as long ids, while street, building, city and zip code
     * are strings.
     */
    public long aAddressStateProvinceId;
    public long aAddressCountryId;
    
    public String aUserAlias;
    /**
     * This array is stored as the given reference, like aPassword.
     */
    public byte[] aUserAliasPassword;

    public DataIdentifierValue[] aIdentifierValues;
    public DataIdentifierGroup[] aIdentifierGroups;
    
    public boolean aAutoApproved;
    public boolean aEmailVerified;
    
   	/******************************************************************************************/
   	
   	public DataUser(long aId,
               DomainMembership[] aDomainMemberships,
               String aFirstName,
               String aLastName,
               String aEmail,
               String aOfficePhoneNumber,
               String aMobilePhoneNumber,
               String aCompany,
               String aTitle,
               String aUserName,
               byte[] aPassword,
               long aLastPassUpdate,
               long aPasswordStatusId,
               long aLastPassStatusUpdate,
               String aUserDescription,
               String aAdminDescription,
               long aRegistrationDate,
               long aUserStatusId,
               long aUserTypeId,
               String aAddressStreet,
               String aAddressBuilding,
               String aAddressCity,
               String aAddressZipCode,
               long aAddressStateProvinceId,
               long aAddressCountryId,
               String aUserAlias,
               byte[] aUserAliasPassword,
               DataIdentifierValue[] aIdentifierValues,
               DataIdentifierGroup[] aIdentifierGroups,
               boolean aAutoApproved,
               boolean aEmailVerified){
   		
   		// Only the id and the memberships reach the superclass here. The creator, times, key
   		// string and domain values that the longer constructor forwards are not given, so they get
   		// whatever DataDomainMember's two-argument constructor sets.
   		super(aId, aDomainMemberships);
   		
   		this.aFirstName = aFirstName;
   		this.aLastName  = aLastName;
   		this.aEmail     = aEmail;
    	this.aOfficePhoneNumber = aOfficePhoneNumber;
    	this.aMobilePhoneNumber = aMobilePhoneNumber;
    	this.aCompany = aCompany;
    	this.aTitle = aTitle;
    	
    	this.aUserName = aUserName;
    	this.aPassword = aPassword;
    	this.aLastPassUpdate = aLastPassUpdate;
    	this.aPasswordStatusId = aPasswordStatusId;
    	this.aLastPassStatusUpdate = aLastPassStatusUpdate;
    	this.aUserDescription = aUserDescription;
    	this.aAdminDescription = aAdminDescription;
    	this.aRegistrationDate = aRegistrationDate;
    	    	    	    	    	
    	this.aUserStatusId = aUserStatusId;
    	this.aUserTypeId   = aUserTypeId;
    	
    	this.aAddressStreet         = aAddressStreet;
    	this.aAddressBuilding       = aAddressBuilding;
    	this.aAddressCity           = aAddressCity;
    	this.aAddressZipCode        = aAddressZipCode;
    	this.aAddressStateProvinceId = aAddressStateProvinceId;
    	this.aAddressCountryId       = aAddressCountryId;
    	
    	this.aUserAlias = aUserAlias;
    	this.aUserAliasPassword = aUserAliasPassword;
    	this.aIdentifierValues = aIdentifierValues;
    	this.aIdentifierGroups = aIdentifierGroups;
    	
    	this.aAutoApproved   = aAutoApproved;
    	this.aEmailVerified  = aEmailVerified;
    	
    } //DataUser
   	
   	/**
   	 * The first ten arguments go to the superclass, and the rest fill the same fields in the same
   	 * order as in the shorter constructor, so a new field needs an assignment in both.
   	 */
   	public DataUser(long aId, long aCreatedByUserId, long aCreationTime,
               		long aUpdatedByUserId, long aLastUpdateTime,
               		String aObjectKeyString,
               		long aDomainId, long aDomainFamilyId, String aDomainNamePath,
               		DomainMembership[] aDomainMemberships,
               		String aFirstName,
               		String aLastName,
               		String aEmail,
               		String aOfficePhoneNumber,
               		String aMobilePhoneNumber,
               		String aCompany,
               		String aTitle,
               		String aUserName,
               		byte[] aPassword,
               		long aLastPassUpdate,
               		long aPasswordStatusId,
               		long aLastPassStatusUpdate,
               		String aUserDescription,
               		String aAdminDescription,
               		long aRegistrationDate,
               		long aUserStatusId,
               		long aUserTypeId,
               		String aAddressStreet,
               		String aAddressBuilding,
               		String aAddressCity,
               		String aAddressZipCode,
               		long aAddressStateProvinceId,
               		long aAddressCountryId,
               		String aUserAlias,
               		byte[] aUserAliasPassword,
               		DataIdentifierValue[] aIdentifierValues,
               		DataIdentifierGroup[] aIdentifierGroups,
               		boolean aAutoApproved,
               		boolean aEmailVerified) {
   		
   		super(aId, aCreatedByUserId, aCreationTime, aUpdatedByUserId, aLastUpdateTime,
   			  aObjectKeyString, aDomainId, aDomainFamilyId, aDomainNamePath, aDomainMemberships);
   		
   		this.aFirstName = aFirstName;
   		this.aLastName  = aLastName;
   		this.aEmail     = aEmail;
    	this.aOfficePhoneNumber = aOfficePhoneNumber;
    	this.aMobilePhoneNumber = aMobilePhoneNumber;
    	this.aCompany = aCompany;
    	this.aTitle = aTitle;
    	
    	this.aUserName = aUserName;
    	this.aPassword = aPassword;
    	this.aLastPassUpdate = aLastPassUpdate;
    	this.aPasswordStatusId = aPasswordStatusId;
    	this.aLastPassStatusUpdate = aLastPassStatusUpdate;
    	this.aUserDescription = aUserDescription;
    	this.aAdminDescription = aAdminDescription;
    	this.aRegistrationDate = aRegistrationDate;
    	    	    	    	    	
    	this.aUserStatusId = aUserStatusId;
    	this.aUserTypeId   = aUserTypeId;
    	
    	this.aAddressStreet         = aAddressStreet;
    	this.aAddressBuilding       = aAddressBuilding;
    	this.aAddressCity           = aAddressCity;
    	this.aAddressZipCode        = aAddressZipCode;
    	this.aAddressStateProvinceId = aAddressStateProvinceId;
    	this.aAddressCountryId       = aAddressCountryId;
    	
    	this.aUserAlias = aUserAlias;
    	this.aUserAliasPassword = aUserAliasPassword;
    	this.aIdentifierValues = aIdentifierValues;
    	this.aIdentifierGroups = aIdentifierGroups;
    	
    	this.aAutoApproved   = aAutoApproved;
    	this.aEmailVerified  = aEmailVerified;
    	
   	}
   	
    
    /**
     * Unlike deepClone, this keeps the user name, password and password status values of the
     * original. This method copies no array itself, so unless the superclass does, the clone and
     * the original share aPassword and the other arrays.
     */
    @Override
	public Object clone() throws CloneNotSupportedException{
		DataUser newDEO = (DataUser) super.clone();
		
		return newDEO;
	} //clone
 
    
	//deep clone of the whole object graph, with the login credentials cleared
	@Override
	public Object deepClone() throws CloneNotSupportedException{
		// The copy comes from DeepCopy.copy; only the five credential fields below are reset afterwards.
		DataUser newObject = (DataUser) DeepCopy.copy(this);
		
		// The copy gets an empty user name rather than null, while its password reference is set
		// to null.
		newObject.aUserName = "";
		newObject.aPassword = null;
		// The three password-related longs are zeroed, so none of the original's password
		// timestamp or status values carry over to the copy.
		newObject.aLastPassUpdate = 0;
		newObject.aPasswordStatusId = 0;
		newObject.aLastPassStatusUpdate = 0;
		
		// The copy is returned typed as Object, as the overridden signature requires, so callers
		// must cast it back to DataUser.
		return newObject;
	} //deepClone

    
} //end of class DataUser
