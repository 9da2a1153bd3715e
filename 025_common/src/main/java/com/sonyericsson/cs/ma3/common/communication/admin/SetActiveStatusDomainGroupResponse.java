package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

public class SetActiveStatusDomainGroupResponse extends ServerResponse {
    
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private DataDomainGroup aDomainGroup;
    private DataDomainGroup[] aDomainGroupReferences;
    private DataScript[] aScriptReferences;
    private DataFile[] aFileReferences;
    private DataIcon[] aIconReferences;
    private DataUser[] aUserReferences;
    private DataUserGroup[] aUserGroupReferences;
    private DataIdentifierValue[] aIdentifierReferences;
    private DataIdentifierGroup[] aIdentifierGroupReferences;
    private DataDomain[] aDomainReferences;
    private DataPermissionProfile[] aPermissionProfileReferences;
    
    
    /**
     * Create a response to a valid SetActiveStatusDomainGroupRequest.
     */
    public SetActiveStatusDomainGroupResponse() {
        super();
    }
    
    
    /**
     * Create a server response to indicate successful SetActiveStatusDomainGroup operation.
     * 
     * @param pDomainGroupReference The data domain group that were updated
     */
    public SetActiveStatusDomainGroupResponse(final DataDomainGroup pDomainGroupReference) {
        aDomainGroup = pDomainGroupReference;
    }
    
    
    /**
     * Create a response containing the set of references to elements that are dependent on the
     * domain group that the request attempted to update.
     * 
     * @param pDomainGroupReferences The domain groups that are dependent on the domain group.
     * @param pScriptReferences The scripts that are dependent on the domain group.
     * @param pFileReferences The files that are dependent on the domain group.
     * @param pIconReferences The icons that are dependent on the domain group.
     * @param pUserReferences The users that are dependent on the domain group.
     * @param pUserGroupReferences The user groups that are dependent on the domain group.
     * @param pIdentifierValueReferences The identifier values that are dependent on the domain group.
     * @param pIdentifierGroupReferences The identifier groups that are dependent on the domain group.
     * @param pDomainReferences The domains that are dependent on the domain group.
     * @param pPermissionProfileReferences The permission profiles that are related to the domain group.
     */
    public SetActiveStatusDomainGroupResponse(
            final DataDomainGroup[] pDomainGroupReferences,
            final DataScript[] pScriptReferences,
            final DataFile[] pFileReferences,
            final DataIcon[] pIconReferences,
            final DataUser[] pUserReferences,
            final DataUserGroup[] pUserGroupReferences,
            final DataIdentifierValue[] pIdentifierValueReferences,
            final DataIdentifierGroup[] pIdentifierGroupReferences,
            final DataDomain[] pDomainReferences,
            final DataPermissionProfile[] pPermissionProfileReferences) {
        super();
        aDomainGroupReferences = pDomainGroupReferences;
        aScriptReferences = pScriptReferences;
        aFileReferences = pFileReferences;
        aIconReferences = pIconReferences;
        aUserReferences = pUserReferences;
        aUserGroupReferences = pUserGroupReferences;
        aIdentifierReferences = pIdentifierValueReferences;
        aIdentifierGroupReferences = pIdentifierGroupReferences;
        aDomainReferences = pDomainReferences;
        aPermissionProfileReferences = pPermissionProfileReferences;
    }
    
    
    /**
     * Get the updated domain group.
     * 
     * @return The domain group with the active status
     */
    public DataDomainGroup getDomainGroup() {
        return aDomainGroup;
    }
    
    
    /**
     * Retrieves the domain groups that are related to the domain group that the request attempted to update. This method
     * will return a null value if the request was successful.
     * 
     * @return The domain groups that are dependent on the attempted domain group.
     */
    public DataDomainGroup[] getDomainGroupReferences() {
        return aDomainGroupReferences;
    }
    
    
    /**
     * Retrieves the scripts that are related to the domain group that the request attempted to update. This method will
     * return a null value if the request was successful.
     * 
     * @return The scripts that are dependent on the attempted domain group.
     */
    public DataScript[] getScriptReferences() {
        return aScriptReferences;
    }
    
    
    /**
     * Retrieves the files that are related to the domain group that the request attempted to update. This method will
     * return a null value if the request was successful.
     * 
     * @return The files that are dependent on the attempted domain group.
     */
    public DataFile[] getFileReferences() {
        return aFileReferences;
    }
    
    
    /**
     * Retrieves the icons that are related to the domain group that the request attempted to update. This method will
     * return a null value if the request was successful.
     * 
     * @return The icons that are dependent on the attempted domain group.
     */
    public DataIcon[] getIconReferences() {
        return aIconReferences;
    }
    
    
    /**
     * Retrieves the users that are related to the domain group that the request attempted to update. This method will
     * return a null value if the request was successful.
     * 
     * @return The users that are dependent on the attempted domain group.
     */
    public DataUser[] getUserReferences() {
        return aUserReferences;
    }
    
    
    /**
     * Retrieves the user groups that are related to the domain group that the request attempted to update. This method
     * will return a null value if the request was successful.
     * 
     * @return The user groups that are dependent on the attempted domain group.
     */
    public DataUserGroup[] getUserGroupReferences() {
        return aUserGroupReferences;
    }
    
    
    /**
     * Retrieves the identifier values that are related to the domain group that the request attempted to update. This
     * method will return a null value if the request was successful.
     * 
     * @return The identifier values that are dependent on the attempted domain group.
     */
    public DataIdentifierValue[] getIdentifierReferences() {
        return aIdentifierReferences;
    }
    
    
    /**
     * Retrieves the identifier groups that are related to the domain group that the request attempted to update. This
     * method will return a null value if the request was successful.
     * 
     * @return The identifier groups that are dependent on the attempted domain group.
     */
    public DataIdentifierGroup[] getIdentifierGroupReferences() {
        return aIdentifierGroupReferences;
    }
    
    
    /**
     * Retrieves the domains that are related to the domain group that the request attempted to update. This method will
     * return a null value if the request was successful.
     * 
     * @return The domains that are dependent on the attempted domain group.
     */
    public DataDomain[] getDomainReferences() {
        return aDomainReferences;
    }
    
    
    /**
     * Retrieves the permission profiles that are related to the domain group that the request attempted to update. This
     * method will return a null value if the request was successful.
     * 
     * @return The permission profiles that are related to the domain group.
     */
    public DataPermissionProfile[] getPermissionProfileReferences() {
        return aPermissionProfileReferences;
    }
    
}
