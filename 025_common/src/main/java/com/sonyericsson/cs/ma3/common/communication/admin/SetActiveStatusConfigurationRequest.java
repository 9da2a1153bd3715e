package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

public class SetActiveStatusConfigurationRequest extends ClientRequest {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private DataConfiguration aConfiguration;
    
    private static final String PROCEDURE_NAME;
    
    // Decodes the stored procedure name.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }
    
    
    /**
     * Creates a request object with the specified DataConfiguration.
     * 
     * @param pConfiguration The specified DataConfiguration.
     */
    public SetActiveStatusConfigurationRequest(final DataConfiguration pConfiguration) {
        aConfiguration = pConfiguration;
        aServerContext = new SetActiveStatusConfigurationRequestContext(this);
    }
    
    
    /**
     * Gets the DataConfiguration for the request.
     * 
     * @return The DataConfiguration for the request.
     */
    public DataConfiguration getConfiguration() {
        return aConfiguration;
    }
    
    
    /**
     * Gets the new active status for the Configuration.
     * 
     * @return The new active status.
     */
    public long getStatus() {
        return aConfiguration.aRecordStatusId;
    }
    
    
    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
    
}
