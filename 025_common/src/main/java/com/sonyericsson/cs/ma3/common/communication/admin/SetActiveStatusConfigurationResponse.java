package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

public class SetActiveStatusConfigurationResponse extends ServerResponse {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private DataConfiguration aConfiguration;
    private DataConfiguration[] aConfigurationReferences;
    private DataServiceComposition[] aServiceReferences;
    
    
    /**
     * Creates a response object with an updated DataConfiguration reference.
     * 
     * @param pConfiguration The updated DataConfiguration reference.
     */
    public SetActiveStatusConfigurationResponse(final DataConfiguration pConfiguration) {
        aConfiguration = pConfiguration;
    }
    
    
    /**
     * Creates a response object with DataConfiguration references to the DataConfigurations that are referencing
     * this DataConfiguration.
     * 
     * @param pConfigurationReferences The DataConfiguration references to the DataConfigurations that are referencing
     *            this DataConfiguration.
     */
    public SetActiveStatusConfigurationResponse(final DataConfiguration[] pConfigurationReferences) {
        aConfigurationReferences = pConfigurationReferences;
    }
    
    
    /**
     * Creates a response object with DataServiceCompositions that are using this configuration reference.
     * 
     * @param pServiceReferences The DataServiceCompositions that are using this configuration reference.
     */
    public SetActiveStatusConfigurationResponse(final DataServiceComposition[] pServiceReferences) {
        aServiceReferences = pServiceReferences;
    }
    
    
    /**
     * Creates a response object with DataServiceCompositions that are using this configuration reference and
     * DataConfiguration references to the DataConfigurations that are referencing this DataConfiguration.
     * 
     * @param pServiceReferences The DataServiceCompositions that are using this configuration reference.
     * @param pConfigurationReferences The DataConfiguration references to the DataConfigurations that are referencing
     *            this DataConfiguration.
     */
    public SetActiveStatusConfigurationResponse(
            final DataServiceComposition[] pServiceReferences,
            final DataConfiguration[] pConfigurationReferences) {
        aServiceReferences = pServiceReferences;
        aConfigurationReferences = pConfigurationReferences;
    }
    
    
    /**
     * Gets the updated DataConfiguration reference.
     * 
     * @return The updated DataConfiguration reference.
     */
    public DataConfiguration getConfiguration() {
        return aConfiguration;
    }
    
    
    /**
     * Gets the DataConfiguration references to the DataConfigurations that are referencing this DataConfiguration.
     * 
     * @return The DataConfiguration references to the DataConfigurations that are referencing this DataConfiguration.
     */
    public DataConfiguration[] getConfigurationReferences() {
        return aConfigurationReferences;
    }
    
    
    /**
     * Gets the DataServiceCompositions that are using this configuration reference.
     * 
     * @return The DataServiceCompositions that are using this configuration reference.
     */
    public DataServiceComposition[] getServiceReferences() {
        return aServiceReferences;
    }
    
}
