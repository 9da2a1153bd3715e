package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma.b.a.ASPSecurityArchitecture;
import com.sonyericsson.cs.ma.b.EnumNames;

/**
 * The product search criteria class.
 *
 */
public class DataSearchProduct extends DataSearch {

    /***************************************************************************************************************************************************************************************
     * Class data
     ***************************************************************************************************************************************************************************************/

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /***************************************************************************************************************************************************************************************
     * Instance data
     ***************************************************************************************************************************************************************************************/

    /** Filter: Name */
    public String aName;
    /** Filter: Admin description */
    public String aAdminDescription;
    /** Filter: Test user IDs */
    public long[] aTestUserIds;
    /** Filter: Test user group IDs */
    public long[] aTestUserGroupIds;
    /** Filter: Display name */
    public String aDisplayName;
    /** Filter: Icons */
    public long[] aIconIds;
    /** Filter: Model identifiers */
    public long[] aModelIdentifierIds;
    /** Filter: Instruction identifiers */
    public long[] aInstructionIdentifierIds;
    /** Filter: Connection types */
    public long[] aConnectionTypeIds;
    /** Filter: Available script list template IDs */
    private long[] aAvailScriptListTemplateIds;
    /** Filter: ASP security architectures, stored in converted form */
    private String[] aASPSecurityArchitectures;
    /** Filter: List of templates */
    private DataServiceComposition[] aTemplates;

    /***************************************************************************************************************************************************************************************
     * Construction
     ***************************************************************************************************************************************************************************************/

    /**
     * Constructs a search object for the product
     * and initializes all data fields to their default values.
     */
    public DataSearchProduct() {
        // aASPSecurityArchitectures and aTemplates are not assigned here and stay null by Java
        // default.
        super();
        aName = null;
        aAdminDescription = null;
        aTestUserIds = null;
        aTestUserGroupIds = null;
        aDisplayName = null;
        aIconIds = null;
        aModelIdentifierIds = null;
        aInstructionIdentifierIds = null;
        aConnectionTypeIds = null;
        aAvailScriptListTemplateIds = null;
    }

    /**
     * Constructs a search object for the product
     * and initializes all data fields to their values.
     *
     * @param aId The id.
     * @param aRecordStatusIds The record status ids.
     * @param aLastUpdatedAfter The time limit.
     * @param aLastUpdatedBefore The time limit.
     * @param aCreatedAfter The time limit.
     * @param aCreatedBefore The time limit.
     * @param aUpdatedByIds The list of IDs of users.
     * @param aCreatedByIds The list of IDs of users.
     * @param aName Name
     * @param aAdminDescription Admin description
     * @param aTestUserIds Test user IDs
     * @param aTestUserGroupIds Test user group IDs
     * @param aDisplayName Product display name
     * @param aIconIds Icons
     * @param aModelIdentifierIds Model identifiers
     * @param aInstructionIdentifierIds Instruction identifiers
     * @param aConnectionTypeIds The connection type IDs
     * @param aAvailScriptListTemplateIds Available script list template IDs
     * @param aASPSecurityArchitectures ASP security architectures
     * @param aTemplates Templates
     */
    public DataSearchProduct(final long aId,
            final long[] aRecordStatusIds,
            final long aLastUpdatedAfter,
            final long aLastUpdatedBefore,
            final long aCreatedAfter,
            final long aCreatedBefore,
            final long[] aUpdatedByIds,
            final long[] aCreatedByIds,
            final String aName,
            final String aAdminDescription,
            final long[] aTestUserIds,
            final long[] aTestUserGroupIds,
            final String aDisplayName, 
            final long[] aIconIds,
            final long[] aModelIdentifierIds,
            final long[] aInstructionIdentifierIds,
            final long[] aConnectionTypeIds,
            final long[] aAvailScriptListTemplateIds,
            final ASPSecurityArchitecture[] aASPSecurityArchitectures,
            final DataServiceComposition[] aTemplates) {
        // Passed in DataSearch's parameter order; reordering the long or long[] arguments would
        // still compile.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aName = aName;
        this.aAdminDescription = aAdminDescription;
        this.aTestUserIds = aTestUserIds;
        this.aTestUserGroupIds = aTestUserGroupIds;
        this.aDisplayName = aDisplayName;
        this.aIconIds = aIconIds;
        this.aModelIdentifierIds = aModelIdentifierIds;
        this.aInstructionIdentifierIds = aInstructionIdentifierIds;
        this.aConnectionTypeIds = aConnectionTypeIds;
        this.aAvailScriptListTemplateIds = aAvailScriptListTemplateIds;
        // Goes through the setter rather than a direct assignment, so the ASPSecurityArchitecture[] argument is stored
        // in its converted String[] form.
        this.setASPSecurityArchitectures(aASPSecurityArchitectures);
        this.aTemplates = aTemplates;
    }

    /***************************************************************************************************************************************************************************************
     * Properties
     ***************************************************************************************************************************************************************************************/

    /**
     * @return aAvailScriptListTemplateIds
     */
    public long[] getAvailScriptListTemplateIds() {
        return aAvailScriptListTemplateIds;
    }

    /**
     * @param aAvailScriptListTemplateIds the aAvailScriptListTemplateIds to set
     */
    public void setAvailScriptListTemplateIds(final long[] aAvailScriptListTemplateIds) {
        this.aAvailScriptListTemplateIds = aAvailScriptListTemplateIds;
    }

    /**
     * @return aASPSecurityArchitectures
     */
    public ASPSecurityArchitecture[] getASPSecurityArchitectures() {
        return EnumNames.toValues(ASPSecurityArchitecture.class, aASPSecurityArchitectures);
    }

    /**
     * @param aASPSecurityArchitectures the aASPSecurityArchitectures array.
     */
    public void setASPSecurityArchitectures(final ASPSecurityArchitecture[] aASPSecurityArchitectures) {
        this.aASPSecurityArchitectures = EnumNames.toNames(aASPSecurityArchitectures);
    }

    /**
     * @return The templates.
     */
    public DataServiceComposition[] getTemplates() {
        return this.aTemplates;
    }

    /**
     * @param aTemplates The templates to set.
     */
    public void setTemplates(final DataServiceComposition[] aTemplates) {
        this.aTemplates = aTemplates;
    }
}
