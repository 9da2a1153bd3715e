package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma.b.a.ASPPurpose;
import com.sonyericsson.cs.ma.b.EnumNames;

/**
 * A DataSearch object for searching in the ServiceTable. It defines the search
 * criteria when searching for service compositions.
 */
public class DataSearchServiceComposition extends DataSearch {

    /** The version of the class. */
    private static final long serialVersionUID = 1L;

    /** The name used in the search. */
    private String aName = null;
    /** The configuration id used in the search. */
    private long aConfigurationId = 0L;
    /** The code id used in the search. */
    private long aCodeId = 0L;
    /** if the search should be for templates or not. */
    private int aTemplateValue = 1;
    /** which system types that should be searched. */
    private long[] aSystemTypeIds = null;
    /** which service types that should be searched. */
    private long[] aServiceTypeIds = null;
    /** The client description used in the search. */
    private String aClientDescription = null;
    /** The admin description used in the search. */
    private String aAdminDescription = null;
    /** The distribution user ids used in the search. */
    private long[] aDistributionUserIds = null;
    /** The distribution user group ids used in the search. */
    private long[] aDistributionUserGroupIds = null;
    /** The test user ids used in the search. */
    private long[] aTestUserIds = null;
    /** The test user group ids used in the search. */
    private long[] aTestUserGroupIds = null;
    /** The identifier ids used in the search. */
    private long[] aIdentifierIds = null;
    /** The identifier group ids used in the search. */
    private long[] aIdentifierGroupIds = null;
    /**
     * The search logic to be used when performing a search for identifier
     * values. TRUE means that all identifier values must exist, FALSE just one
     * identifier value is needed.
     */
    private int aUseANDIdentifierSearchLogic = 1;
    /**
     * If the DataSearchServiceComposition object should be used for an ASP
     * template search. 0=false, 1=true
     */
    private int aIsASPTemplate = 1;
    /** The purposes to be used when searching for ASP templates. */
    private String[] aASPPurposes;
    /**
     * The product id this template is for (only used when aIsASPTemplate=1). A
     * value of null means the search is for templates that are not for a product
     * or templates that are for a service composition in the product family.
     */
    private Long aIsTemplateForProductId;


    /**
     * @return The name used in the search.
     */
    public String getName() {
        // Returns the stored reference; null means the name takes no part in the search.
        return aName;
    }


    /**
     * Set the name that should be used in the search.
     * 
     * @param aName The name to search for. If null, everything should match, if
     *        it is a non-empty string it means that only service compositions
     *        containing this string should match.
     */
    public void setName(String aName) {
        // No trimming or copying is done here, so an empty string is kept as it is given.
        this.aName = aName;
    }


    /**
     * Get the configuration id used in the search. The value will be 0 if it was
     * never set or null if you can't change service composition configuration.
     * 
     * @return The configuration id used in the search.
     */
    public long getConfigurationId() {
        // A long can never hold null, so only 0 (the default) and positive ids reach a caller.
        return aConfigurationId;
    }


    /**
     * Set the configuration id used when searching.
     * 
     * @param aConfigurationId The configuration id used in the search. A value
     *        of 0 means that all values should match, a value of null means you
     *        can't change service composition configuration and a positive
     *        integer means that only systems with that configuration id should
     *        match.
     */
    public void setConfigurationId(long aConfigurationId) {
        // Any long is accepted, including negative ones; the value is stored without a range
        // check.
        this.aConfigurationId = aConfigurationId;
    }


    /**
     * @return if the search should be for templates or not. 0=false and 1=true.
     */
    public int getTemplateValue() {
        // Defaults to 1, so a new object searches for templates until it is set to 0.
        return aTemplateValue;
    }


    /**
     * Set if the search should be for templates or not.
     * 
     * @param aTemplateValue 0 means search for non-templates, 1 means search for
     *        templates.
     */
    public void setTemplateValue(int aTemplateValue) {
        // Only 0 and 1 have a described meaning, but any int is stored without a check.
        this.aTemplateValue = aTemplateValue;
    }


    /**
     * Get the system type ids used in the search.
     * 
     * @return The system type ids used in the search of null is returned if all
     *         systems should be enabled.
     */
    public long[] getSystemTypeIds() {
        // The array is returned without a copy, so changes made by the caller reach this search
        // object too.
        return aSystemTypeIds;
    }


    /**
     * Set the system type ids used when searching for systems.
     * 
     * @param aSystemTypeIds The ids to search for. Allowed values are a zero
     *        length array (nothing should match), a array of ids (only those
     *        ids are used in search) or null (it does not matter if the system
     *        has a system type id or not).
     */
    public void setSystemTypeIds(long[] aSystemTypeIds) {
        // Null and a zero-length array mean different things: null leaves the system type out of
        // the search, while an empty array matches nothing. Do not turn one into the other.
        this.aSystemTypeIds = aSystemTypeIds;
    }


    /**
     * Get the service type ids which should match this search.
     * 
     * @return an array of the service type ids to be a match or null if the
     *         service type ids should not be used in the search.
     */
    public long[] getServiceTypeIds() {
        // The array is shared and not copied.
        return aServiceTypeIds;
    }


    /**
     * Set the service type ids that should be used in the search.
     * 
     * @param aServiceTypeIds An array of the service type ids that should be a
     *        match. A value of null means that service type ids are not used in
     *        the search and a zero length array means that no code types should
     *        match the search.
     */
    public void setServiceTypeIds(long[] aServiceTypeIds) {
        // The array is kept by reference, so a caller that changes it later changes the search as
        // well.
        this.aServiceTypeIds = aServiceTypeIds;
    }


    /**
     * Set the code ID to be used in the search. A value of 0 means that all
     * service compositions should match, a value of null means you cannot change
     * the code and a positive number means that the service composition should
     * use the code with that ID.
     * 
     * @param aCodeId the id of the code to use in the search.
     */
    public void setCodeId(long aCodeId) {
        // Any long is accepted; a value of 0 is also the default, so leaving this unset matches
        // every code.
        this.aCodeId = aCodeId;
    }


    /**
     * Get the code ID used in the search.
     * 
     * @return The id of the code to use in the search. A value of 0 means
     *         service compositions should match, a value of null means you
     *         cannot change the code and a positive number means that the
     *         service composition should use the code with that ID.
     */
    public long getCodeId() {
        return aCodeId;
    }


    /**
     * @param aAdminDescription The description to be used in the system admin
     *        GUI.
     */
    public void setAdminDescription(String aAdminDescription) {
        this.aAdminDescription = aAdminDescription;
    }


    /**
     * @return The description to be used in the system admin GUI.
     */
    public String getAdminDescription() {
        return aAdminDescription;
    }


    /**
     * @param aClientDescription The description to be used in the client GUI.
     */
    public void setClientDescription(String aClientDescription) {
        this.aClientDescription = aClientDescription;
    }


    /**
     * @return The description to be used in the client GUI.
     */
    public String getClientDescription() {
        return aClientDescription;
    }


    /**
     * @param aDistributionUserIds the distribution user ids to search for. Will
     *        be null if it should not be used.
     */
    public void setDistributionUserIds(long[] aDistributionUserIds) {
        this.aDistributionUserIds = aDistributionUserIds;
    }


    /**
     * @return the distribution user ids used in the search.
     */
    public long[] getDistributionUserIds() {
        return aDistributionUserIds;
    }


    /**
     * @param aDistributionUserGroupIds the distribution user group ids to search
     *        for. Will be null if it should not be used.
     */
    public void setDistributionUserGroupIds(long[] aDistributionUserGroupIds) {
        this.aDistributionUserGroupIds = aDistributionUserGroupIds;
    }


    /**
     * @return the distribution user group ids used in the search.
     */
    public long[] getDistributionUserGroupIds() {
        return aDistributionUserGroupIds;
    }


    /**
     * @param aTestUserIds the test user ids to search for. Will be null if
     *        should not be used.
     */
    public void setTestUserIds(long[] aTestUserIds) {
        this.aTestUserIds = aTestUserIds;
    }


    /**
     * @return the test user ids used in the search.
     */
    public long[] getTestUserIds() {
        return aTestUserIds;
    }


    /**
     * @param aTestUserGroupIds the test user group ids to search for. Will be
     *        null if should not be used.
     */
    public void setTestUserGroupIds(long[] aTestUserGroupIds) {
        this.aTestUserGroupIds = aTestUserGroupIds;
    }


    /**
     * @return the test user group ids used in the search.
     */
    public long[] getTestUserGroupIds() {
        return aTestUserGroupIds;
    }


    /**
     * @param aIdentifierIds The identifier ids to search for. Will be null if
     *        should not be used.
     */
    public void setIdentifierIds(long[] aIdentifierIds) {
        this.aIdentifierIds = aIdentifierIds;
    }


    /**
     * @return the identifier ids used in the search.
     */
    public long[] getIdentifierIds() {
        return aIdentifierIds;
    }


    /**
     * @param aIdentifierGroupIds The identifier group ids to search for. Will
     *        be null if should not be used.
     */
    public void setIdentifierGroupIds(long[] aIdentifierGroupIds) {
        this.aIdentifierGroupIds = aIdentifierGroupIds;
    }


    /**
     * @return the identifier group ids used in the search.
     */
    public long[] getIdentifierGroupIds() {
        return aIdentifierGroupIds;
    }


    /**
     * @param aUseANDIdentifierSearchLogic Determines if the search for
     *        identifier values should use AND logic or OR logic. 0 means one OR
     *        several of the identifiers should match, and -1 means all
     *        identifier values should match.
     */
    public void setUseANDIdentifierSearchLogic(int aUseANDIdentifierSearchLogic) {
        // The field starts at 1, which matches neither documented value (0 or -1); any int is
        // stored as given.
        this.aUseANDIdentifierSearchLogic = aUseANDIdentifierSearchLogic;
    }


    /**
     * @return Determines if the search for identifier values should use AND
     *         logic or OR logic. 0 means one OR several of the identifiers
     *         should match, and -1 means all identifier values should match.
     */
    public int getUseANDIdentifierSearchLogic() {
        return aUseANDIdentifierSearchLogic;
    }


    /**
     * Get whether this search object searches for service compositions (0) or
     * for templates serving another product / product family and not shown to
     * users in search views (1).
     */
    public int getIsASPTemplate() {
        // Defaults to 1, so a new search object looks for ASP templates unless it is set to 0.
        return aIsASPTemplate;
    }


    /**
     * Set whether to search for service compositions (0) or for templates
     * serving another product / product family and not shown to users in search
     * views (1). Use DataSearchServiceComposition() constructor to get default
     * 0 or 1.
     */
    public void setIsASPTemplate(int aIsASPTemplate) {
        this.aIsASPTemplate = aIsASPTemplate;
    }


    /**
     * Get the purposes when searching for ASP templates (only used when
     * aIsASPTemplate=1).
     */
    @SuppressWarnings("unchecked")
    public ASPPurpose[] getASPPurposes() {
        // Converts the stored strings back into a fresh typed array through EnumNames.toValues, so the field
        // itself is never handed out and a caller cannot change it through the returned array.
        return EnumNames.toValues(ASPPurpose.class, aASPPurposes);
    }


    /**
     * Set the product purposes when searching for ASP templates (only used when
     * aIsASPTemplate=1). Set to null if the purposes should not be taken into
     * account when searching for ASP templates.
     */
    public void setASPPurposes(ASPPurpose[] purposes) {
        // Purposes are kept as a String[] rather than the typed array, and the conversion is done
        // on every set and get; this keeps the serialized form of this class to plain strings.
        aASPPurposes = EnumNames.toNames(purposes);
    }


    /**
     * Set the product the template serves (only used when aIsASPTemplate=1). A
     * value of null means the search is for templates that are not for a product
     * or templates that are for a service composition in the product family.
     */
    public void setIsTemplateForProduct(long aIsTemplateForProductId) {
        // The long is autoboxed into a Long, so this setter can never store null. Null is only
        // seen when the setter was never called.
        this.aIsTemplateForProductId = aIsTemplateForProductId;
    }


    /**
     * Get the product the template serves (only used when aIsASPTemplate=1). A
     * value of null means the search is for templates that are not for a product
     * or templates that are for a service composition in the product family.
     */
    public Long getIsTemplateForProductId() {
        // Returns null until setIsTemplateForProduct has been called at least once.
        return aIsTemplateForProductId;
    }

}
