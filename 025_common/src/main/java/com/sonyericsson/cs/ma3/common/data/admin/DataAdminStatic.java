package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * DataAdminStatic: holds the static admin data lists.
 * 
 */
public class DataAdminStatic implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** User Country list **/
    public DataUserCountry[] aUserCountryList;

    /** User Type list **/
    public DataUserType[] aUserTypeList;

    /** User Status list **/
    public DataUserStatus[] aUserStatusList;

    /** File Format list **/
    public DataFileFormat[] aFileFormatList;

    /** File Type list **/
    public DataFileType[] aFileTypeList;

    /** File Security Option **/
    public DataFileSecurityOption[] aFileSecurityOptionList;

    /** File Property Category List **/
    public DataFilePropertyCategory[] aFilePropertyCategoryList;

    /** File Encryption Type List **/
    public DataFileEncryptionType[] aFileEncryptionTypeList;

    /** Script Method List **/
    public DataScriptMethod[] aScriptMethodList;

    /** Script Method Param List **/
    public DataScriptMethodParam[] aScriptMethodParamList;

    /** Domain List **/
    public DataDomain[] aDomainList;

    /** System List **/
    public DataSystem[] aSystemList;

    /** Service List **/
    public DataService[] aServiceList;

    /** Script Type List */
    public DataScriptType[] aScriptTypeList;

    /** Identification formula list for product identification */
    public DataProdIdentificationFormula[] aProdIdentificationFormulaList;

    /** Identification formula list for user identification */
    public DataUserIdentificationFormula[] aUserIdentificationFormulaList;

    /** RecordStatus */
    public DataRecordStatus[] aRecordStatus;

    /** Identifier Category */
    public DataIdentifierCategory[] aIdentifierCategory;

    /** Password Status */
    public DataPasswordStatus[] aPasswordStatus;

    /** Permission Definitions */
    public DataPermissionElement[] aPermissionElement;

    public DataPermissionAction[] aPermissionAction;

    public DataPermission[] aPermissions;

    /** Configuration Attribute Types */
    public long aConfigurationType;

    /** Service Attribute Types */
    public long aServiceType;

    /**
     * DataAdminStatic data constructor.
     * 
     * @param userCountryList User's Country DataObject.
     * @param userTypeList User's Type DataObject.
     * @param userStatusList User's Status DataObject.
     * @param fileFormatList File's Format DataObject.
     * @param fileTypeList File's Type DataObject.
     * @param fileSecurityOptionList File's Security Option DataObject.
     * @param filePropertyCategoryList File's Property Category DataObject
     * @param fileEncryptionTypeList File's Encryption Type DataObject
     * @param scriptMethodList Script's Method DataObject.
     * @param scriptMethodParamList Script's Method Param DataObject.
     * @param domainList Domain list DataObject.
     * @param systemList System list DataObject.
     * @param serviceList Service List.
     */
    public DataAdminStatic(DataUserCountry[] userCountryList, DataUserType[] userTypeList,
            DataUserStatus[] userStatusList, DataFileFormat[] fileFormatList,
            DataFileType[] fileTypeList, DataFileSecurityOption[] fileSecurityOptionList,
            DataFilePropertyCategory[] filePropertyCategoryList,
            DataFileEncryptionType[] fileEncryptionTypeList, DataScriptMethod[] scriptMethodList,
            DataScriptMethodParam[] scriptMethodParamList, DataDomain[] domainList,
            DataSystem[] systemList, DataService[] serviceList, DataScriptType[] scriptTypeList,
            DataProdIdentificationFormula[] prodIdentificationFormulaList,
            DataUserIdentificationFormula[] userIdentificationFormulaList,
            DataRecordStatus[] recordStatus, DataIdentifierCategory[] identifierCategory,
            DataPasswordStatus[] passwordStatus, DataPermissionElement[] permissionElement,
            DataPermissionAction[] permissionAction, DataPermission[] permissions,
            long configurationType, long serviceType)
    {
        this.aUserCountryList = userCountryList;
        this.aUserTypeList = userTypeList;
        this.aUserStatusList = userStatusList;
        this.aFileFormatList = fileFormatList;
        this.aFileTypeList = fileTypeList;
        this.aFileSecurityOptionList = fileSecurityOptionList;
        this.aFilePropertyCategoryList = filePropertyCategoryList;
        this.aFileEncryptionTypeList = fileEncryptionTypeList;
        this.aScriptMethodList = scriptMethodList;
        this.aScriptMethodParamList = scriptMethodParamList;
        this.aDomainList = domainList;
        this.aSystemList = systemList;
        this.aServiceList = serviceList;
        this.aScriptTypeList = scriptTypeList;
        this.aProdIdentificationFormulaList = prodIdentificationFormulaList;
        this.aUserIdentificationFormulaList = userIdentificationFormulaList;
        this.aRecordStatus = recordStatus;
        this.aIdentifierCategory = identifierCategory;
        this.aPasswordStatus = passwordStatus;
        this.aPermissionElement = permissionElement;
        this.aPermissionAction = permissionAction;
        this.aPermissions = permissions;
        this.aConfigurationType = configurationType;
        this.aServiceType = serviceType;
    }
}
