package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A Configuration data class only used in search queries.
 * 
 */
public class DataSearchConfiguration extends DataSearch {
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /**
     * Null means no name was given; the constructor leaves it at this initializer.
     */
    private String aConfigurationName = null;
    private String[] aVariablesName;
    /**
     * 0 is both the initial value and what getParentId returns when no parent id was set.
     */
    private long aParentId = 0;
    private DataFileVersion[] aFileVersions;
    /**
     * An int rather than a boolean; the no-arg constructor sets it to 1.
     */
    private int aUseANDFileSearchLogic;
    private String aClientDescription;
    private String aAdminDescription;

    /**
     * Constructs a search object for the configuration
     * and initializes all data fields to their default values.
     */
    public DataSearchConfiguration() {
        super();
        aVariablesName = null;
        aFileVersions = null;
        // The only field here that starts non-null or non-zero. Callers that want another mode
        // must call setUseANDFileSearchLogic.
        aUseANDFileSearchLogic = 1;
        aClientDescription = null;
        aAdminDescription = null;
    }

    /**
     * Creates a clone of this object.
     *
     * @return A clone of this <code>Object</code>.
     * @throws CloneNotSupportedException The clone method is not supported.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (super.clone());
    }

    /**
     * Gets the name of the Configuration.
     *
     * @return The name of the Configuration.
     */
    public String getConfigurationName() {
        return aConfigurationName;
    }

    /**
     * Sets the configuration name.
     *
     * @param aConfigurationName The configuration name.
     */
    public void setConfigurationName(final String aConfigurationName) {
        this.aConfigurationName = aConfigurationName;
    }

    /**
     * Gets the ID of the Parent Configuration.
     *
     * @return The ID of the Parent Configuration.
     */
    public long getParentId() {
        return aParentId;
    }

    /**
     * Sets the id of the Parent Configuration Id.
     *
     * @param aParentId The Parent Configuration Id.
     */
    public void setParentId(final long aParentId) {
        this.aParentId = aParentId;
    }

    /**
     * Get searchable String variables.
     *
     * @return String[] The String variables.
     */
    public String[] getStringVariables() {
        return this.aVariablesName;
    }

    /**
     * Set searchable String variables.
     *
     * @param aStringVariables the searchable String variables.
     */
    public void setStringVariables(final String[] aStringVariables) {
        this.aVariablesName = aStringVariables;
    }

    /**
     * Get searchable FileVersion variables.
     *
     * @return The FileVersion variables.
     */
    public DataFileVersion[] getFileVersions() {
        return this.aFileVersions;
    }

    /**
     * Set searchable FileVersion variables.
     *
     * @param aFileVersions the searchable FileVersion variables.
     */
    public void setFileVersions(final DataFileVersion[] aFileVersions) {
        this.aFileVersions = aFileVersions;
    }

    /**
     * The ID of the Configuration.
     *
     * @return The ID of the Configuration.
     */
    public long getID() {
        return (aId);
    }

    /**
     * Sets the Configuration Id.
     *
     * @param aId The Configuration Id.
     */
    public void setID(final long aId) {
        this.aId = aId;
    }

    /**
     * The IDs of the record status.
     *
     * @return The record status IDs.
     */
    public long[] getRecordStatusIDs() {
        return (aRecordStatusIds);
    }

    /**
     * Sets the record status IDs.
     *
     * @param aRecordStatusIds The record status IDs.
     */
    public void setRecordStatusIDs(final long[] aRecordStatusIds) {
        this.aRecordStatusIds = aRecordStatusIds;
    }

    /**
     * Gets the lower limit of the time interval when the object was last updated.
     *
     * @return lower limit.
     */
    public long getLastUpdatedAfter() {
        return (aLastUpdatedAfter);
    }

    /**
     * Sets the lower limit of the time interval when the object was last updated.
     *
     * @param aLastUpdatedAfter lower limit.
     */
    public void setLastUpdatedAfter(final long aLastUpdatedAfter) {
        this.aLastUpdatedAfter = aLastUpdatedAfter;
    }

    /**
     * Gets the upper limit of the time interval when the object was last updated.
     *
     * @return upper limit.
     */
    public long getLastUpdatedBefore() {
        return (aLastUpdatedBefore);
    }

    /**
     * Sets the upper limit of the time interval when the object was last updated.
     *
     * @param aLastUpdatedBefore upper limit.
     */
    public void setLastUpdatedBefore(final long aLastUpdatedBefore) {
        this.aLastUpdatedBefore = aLastUpdatedBefore;
    }

    /**
     * Gets the lower limit of the time interval when the object was created.
     *
     * @return lower limit.
     */
    public long getCreatedAfter() {
        return (aCreatedAfter);
    }

    /**
     * Sets the lower limit of the time interval when the object was created.
     *
     * @param aCreatedAfter lower limit.
     */
    public void setCreatedAfter(final long aCreatedAfter) {
        this.aCreatedAfter = aCreatedAfter;
    }

    /**
     * Gets the upper limit of the time interval when the object was created.
     *
     * @return upper limit.
     */
    public long getCreatedBefore() {
        return (aCreatedBefore);
    }

    /**
     * Sets the upper limit of the time interval when the object was created.
     *
     * @param aCreatedBefore upper limit.
     */
    public void setCreatedBefore(final long aCreatedBefore) {
        this.aCreatedBefore = aCreatedBefore;
    }

    /**
     * Gets the IDs of the users that the object was last updated by.
     *
     * @return The IDs of the user that the object was last updated by.
     */
    public long[] getUpdatedByIDs() {
        return (aUpdatedByIds);
    }

    /**
     * Sets the IDs of the users that the object was last updated by.
     *
     * @param aUpdatedByIds The IDs of the user that the object was last updated by.
     */
    public void setUpdatedByIDs(final long[] aUpdatedByIds) {
        this.aUpdatedByIds = aUpdatedByIds;
    }

    /**
     * Gets the IDs of the users that the object was created by.
     *
     * @return The IDs of the user that the object was created by.
     */
    public long[] getCreatedByIDs() {
        return (aCreatedByIds);
    }

    /**
     * Sets the IDs of the users that the object was created by.
     *
     * @param aCreatedByIds The IDs of the user that the object was created by.
     */
    public void setCreatedByIDs(final long[] aCreatedByIds) {
        this.aCreatedByIds = aCreatedByIds;
    }

    /**
     * Gets the ID of the domain that the object is visible in.
     *
     * @return The ID of the domain that the object is visible in.
     */
    public long getVisibleInDomainID() {
        return (aVisibleInDomainId);
    }

    /**
     * Sets the ID of the domain that the object is visible in.
     *
     * @param aVisibleInDomainId The ID of the domain that the object is visible in.
     */
    public void setVisibleInDomainID(final long aVisibleInDomainId) {
        this.aVisibleInDomainId = aVisibleInDomainId;
    }

    /**
     * Gets the co-shared.
     *
     * @return The co-shared value.
     */
    public int getCoShared() {
        return aCoShared;
    }

    /**
     * Sets the co-shared.
     *
     * @param aCoShared The co-shared value.
     */
    public void setCoShared(final int aCoShared) {
        this.aCoShared = aCoShared;
    }

    /**
     * Gets the IDs of the domain groups that the object is shared to.
     *
     * @return The IDs of the domain groups.
     */
    public long[] getSharedToDomainGroups() {
        return (aSharedToDomainGroups);
    }

    /**
     * DOMAIN GROUPS feature. Sets the IDs of the domain groups that the object is shared to.
     *
     * @param aSharedToDomainGroups The IDs of the domain groups that the object is shared to.
     */
    public void setSharedToDomainGroups(final long[] aSharedToDomainGroups) {
        this.aSharedToDomainGroups = aSharedToDomainGroups;
    }

    /**
     * Sets the use AND file search logic.
     *
     * @param aUseANDFileSearchLogic The use AND file search logic.
     */
    public void setUseANDFileSearchLogic(final int aUseANDFileSearchLogic) {
        this.aUseANDFileSearchLogic = aUseANDFileSearchLogic;
    }

    /**
     * Gets the use AND file search logic.
     * @return int The use AND file search logic.
     */
    public int getUseANDFileSearchLogic() {
        return this.aUseANDFileSearchLogic;
    }

    /**
     * Sets the admin description.
     *
     * @param aAdminDescription The admin description.
     */
    public void setAdminDescription(final String aAdminDescription) {
        this.aAdminDescription = aAdminDescription;
    }

    /**
     * Gets the admin description.
     * 
     * @return AdminDescription The admin description.
     */
    public String getAdminDescription() {
        return this.aAdminDescription;
    }

    /**
     * Sets the client description.
     *
     * @param aClientDescription The client description.
     */
    public void setClientDescription(final String aClientDescription) {
        this.aClientDescription = aClientDescription;
    }

    /**
     * Gets the client description.
     * 
     * @return ClientDescription The client description.
     */
    public String getClientDescription() {
        return this.aClientDescription;
    }
}
