/*
 * Fixes the slot numbers used to address attributes in per-type search arrays for the admin data
 * tree. Slots 0 to 5 are shared by every type and hold the updated and created after/before values
 * and the updated-by and created-by values. Each type's own attributes start at 6, so the same
 * number means a different attribute in each type's array. Every *_ATTR_ARRAY_LENGTH is at least
 * the highest slot of its type plus one, so an array made with it has room for every named slot of
 * that type.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * As this is an interface, every field here is implicitly public, static and final, and a class
 * that implements it can use the names unqualified.
 */
public interface DataTreeSearchConstants{	
	
	//GENERAL Constants
	public static final int GENERAL_ATTR_ARRAY_LENGTH = 6;
	/**
	 * These six slots, 0 to 5, match GENERAL_ATTR_ARRAY_LENGTH of 6 and are reused inside every
	 * type's array, which is why no type-specific id goes below 6.
	 */
	public static final int UPDATED_AFTER_ID = 0;
	public static final int UPDATED_BEFORE_ID = 1;
	public static final int CREATED_AFTER_ID = 2;
	public static final int CREATED_BEFORE_ID = 3;
	public static final int UPDATED_BY_ID = 4;
	public static final int CREATED_BY_ID = 5;
	
	//Script Constants
	public static final int SCRIPT_ATTR_ARRAY_LENGTH = 24;
	
	/**
	 * Script numbering continues where the general block ends and runs from 6 here to 23 for
	 * SCRIPT_ONLINE_ONLY_ID, giving the script length of 24.
	 */
	public static final int SCRIPT_NAME_ID = 6;
	public static final int SCRIPT_PRODUCT_MATCH_ID = 7;
	public static final int SCRIPT_USER_MATCH_ID = 8;
	public static final int SCRIPT_TYPE_ID = 9;
	public static final int SCRIPT_RELEASED_ID = 10;
	public static final int SCRIPT_SUB_SCRIPTS_ID = 11;
	public static final int SCRIPT_FILES_ID = 12;
	public static final int SCRIPT_IDENTIFIERS_ID = 13;
	public static final int SCRIPT_DISTR_USERS_ID = 14;
	public static final int SCRIPT_TEST_USERS_ID = 15;
	public static final int SCRIPT_TEMPLATE_ID = 16;
	public static final int SCRIPT_SYSTEM_ID = 17;
	public static final int SCRIPT_SERVICE_ID = 18;
	public static final int SCRIPT_METHODS_ID = 19;
	public static final int SCRIPT_COMMENT_ID = 20;
	public static final int SCRIPT_USER_DESC_ID = 21;
	public static final int SCRIPT_ADMIN_DESC_ID = 22;
	public static final int SCRIPT_ONLINE_ONLY_ID = 23;
	
	//File Constants
	public static final int FILE_ATTR_ARRAY_LENGTH = 14;

	/**
	 * File ids reuse 6 to 13, the same numbers as SCRIPT_NAME_ID to SCRIPT_IDENTIFIERS_ID, so 8 is
	 * FILE_TYPE_ID in a file array but SCRIPT_USER_MATCH_ID in a script array; an id only has
	 * meaning together with its type's array.
	 */
	public static final int FILE_NAME_ID = 6;
	public static final int FILE_VERNAME_ID = 7;
	public static final int FILE_TYPE_ID = 8;
	public static final int FILE_FORMAT_ID = 9;
	public static final int FILE_DESCRIPTION_ID = 10;
	public static final int FILE_ORIGINAL_NAME_ID = 11;
	public static final int FILE_SECURITY_ID = 12;
	public static final int FILE_TEST_USERS_ID = 13;
	
	//Icon Constants
	public static final int ICON_ATTR_ARRAY_LENGTH = 8;
	
	public static final int ICON_NAME_ID = 6;
	public static final int ICON_DESCRIPTION_ID = 7;
	
	//Product Constants
	public static final int PRODUCT_ATTR_ARRAY_LENGTH = 10;
	
	/**
	 * Product names only slots 6 and 7, while PRODUCT_ATTR_ARRAY_LENGTH is 10, so indices 8 and 9
	 * of a product array have no name here.
	 */
	public static final int PRODUCT_NAME_ID = 6;
	public static final int PRODUCT_DESCRIPTION_ID = 7;
	
	//User Constants
	public static final int USER_ATTR_ARRAY_LENGTH = 31;
	
	/**
	 * User has the widest range, 6 to 30, which matches USER_ATTR_ARRAY_LENGTH of 31.
	 */
	public static final int USER_FIRST_NAME_ID = 6;
	public static final int USER_LAST_NAME_ID = 7;
	public static final int USER_USER_NAME_ID = 8;
	public static final int USER_STATUS_ID = 9;
	public static final int USER_TYPE_ID = 10;
	public static final int USER_IDENTIFIERS_ID = 11;
	public static final int USER_PERM_PROFILES_ID = 12;
	public static final int USER_PERMISSIONS_ID = 13;
	public static final int USER_EMAIL_ID = 14;
	public static final int USER_OFFICE_PHONE_ID = 15;
	public static final int USER_MOBILE_PHONE_ID = 16;
	public static final int USER_TITLE_ID = 17;
	public static final int USER_USER_DESC_ID = 18;
	public static final int USER_ADMIN_DESC_ID = 19;
	public static final int USER_COMPANY_ID = 20;
	public static final int USER_STREET_ID = 21;
	public static final int USER_ZIP_CODE_ID = 22;
	public static final int USER_CITY_ID = 23;
	public static final int USER_COUNTRY_ID = 24;
	public static final int USER_STATE_ID = 25;
	/**
	 * These two form a separate after/before pair at 26 and 27, apart from the general UPDATED and
	 * CREATED pairs at 0 to 3.
	 */
	public static final int USER_REGISTER_AFTER_ID = 26;
	public static final int USER_REGISTER_BEFORE_ID = 27;
	/**
	 * The last three user slots, 28 to 30, lack the _ID suffix but are numbered in the same
	 * sequence as the rest and still fit below the length of 31.
	 */
	public static final int USER_SEARCH_IN_OTHER_DOMAINS = 28;
	public static final int USER_AUTO_APPROVED = 29;
	public static final int USER_EMAIL_VERIFIED = 30;
	
	//User Group Constants
	public static final int USERGROUP_ATTR_ARRAY_LENGTH = 14;
	
	public static final int USERGROUP_NAME_ID = 6;
	public static final int USERGROUP_DESCRIPTION_ID = 7;
	public static final int USERGROUP_USERS_ID = 8;
	public static final int USERGROUP_IDENTIFIERS_ID = 9;
	public static final int USERGROUP_FAMILY_ID = 10;
	public static final int USERGROUP_ADD_NEW_USERS_ID = 11;
	public static final int USERGROUP_FOR_MESSAGES_ID = 12;
	public static final int USERGROUP_FOR_SCRIPTS_ID = 13;		
	
	//Identifier Constants
	public static final int IDENTIFIER_ATTR_ARRAY_LENGTH = 11;
	
	/**
	 * The highest id here is 10, so IDENTIFIER_ATTR_ARRAY_LENGTH of 11 gives an array with a
	 * slot for it.
	 */
	public static final int IDENTIFIER_CATEGORY_ID = 6;
	public static final int IDENTIFIER_VALUE_ID = 7;
	public static final int IDENTIFIER_COMMENT_ID = 8;
	public static final int IDENTIFIER_ABBREVIATION_ID = 9;
	public static final int IDENTIFIER_USERDESCRIPTION_ID = 10;
	
	//Identifier Group Constants
	public static final int IDGROUP_ATTR_ARRAY_LENGTH = 9;
	
	public static final int IDGROUP_NAME_ID = 6;
	public static final int IDGROUP_DESCRIPTION_ID = 7;
	public static final int IDGROUP_FAMILY_ID = 8;
	
	//Domain Constants
	public static final int DOMAIN_ATTR_ARRAY_LENGTH = 10;
	
	public static final int DOMAIN_NAME_ID = 6;
	public static final int DOMAIN_USER_DESCRIPTION_ID = 7;
	public static final int DOMAIN_ADMIN_DESCRIPTION_ID = 8;
	public static final int DOMAIN_SEARCH_ALL_ID = 9;
		
	//Domain Group Constants
	public static final int DOMAINGROUP_ATTR_ARRAY_LENGTH = 9;
	
	public static final int DOMAINGROUP_NAME_ID = 6;
	public static final int DOMAINGROUP_DESCRIPTION_ID = 7;
	public static final int DOMAINGROUP_FAMILY_ID = 8;
	
	//Permission Profile Constants
	public static final int PERMPROFILE_ATTR_ARRAY_LENGTH = 10;
	
	public static final int PERMPROFILE_NAME_ID = 6;
	public static final int PERMPROFILE_DESCRIPTION_ID = 7;
	public static final int PERMPROFILE_ADD_NEW_USERS_ID = 8;
	public static final int PERMPROFILE_PERMISSIONS_ID = 9;
	
	//AT Command Constants
	public static final int ATCOMMAND_ATTR_ARRAY_LENGTH = 9;
	
	public static final int ATCOMMAND_NAME_ID = 6;
	public static final int ATCOMMAND_VALUE_ID = 7;
	
	//AT Command Set Constants
	public static final int ATCOMMANDSET_ATTR_ARRAY_LENGTH = 8;
	
	/**
	 * AT command sets name only one slot of their own, 6, yet ATCOMMANDSET_ATTR_ARRAY_LENGTH is 8,
	 * so slot 7 has no named attribute.
	 */
	public static final int ATCOMMANDSET_NAME_ID = 6;
	
	//ASL Template Constants
	public static final int ASLTEMPLATE_ATTR_ARRAY_LENGTH = 9;
	
	public static final int ASLTEMPLATE_NAME_ID = 6;
	public static final int ASLTEMPLATE_VALUE_ID = 7;
	
	//Configuration Constants
	public static final int CONFIGURATION_ATTR_ARRAY_LENGTH = 9;
	
	public static final int CONFIGURATION_NAME_ID = 6;
	public static final int CONFIGURATION_VALUE_ID = 7;
	
	//ASP Market Constants
	public static final int ASPMARKET_ATTR_ARRAY_LENGTH = 10;
	
	/**
	 * Market and customer use the same layout: name at 6, external id at 7 and user groups at 8,
	 * inside arrays of length 10.
	 */
	public static final int ASPMARKET_NAME_ID = 6;
	public static final int ASPMARKET_EXTERNAL_ID = 7;
	public static final int ASPMARKET_USER_GROUPS = 8;
	
	//ASP Customer Constants
	public static final int ASPCUSTOMER_ATTR_ARRAY_LENGTH = 10;
	
	public static final int ASPCUSTOMER_NAME_ID = 6;
	public static final int ASPCUSTOMER_EXTERNAL_ID = 7;
	/**
	 * Like ASPMARKET_USER_GROUPS, this slot has no _ID suffix but is numbered in the same sequence
	 * as the other ids.
	 */
	public static final int ASPCUSTOMER_USER_GROUPS = 8;
	
} //end of interface DataTreeSearchConstants
