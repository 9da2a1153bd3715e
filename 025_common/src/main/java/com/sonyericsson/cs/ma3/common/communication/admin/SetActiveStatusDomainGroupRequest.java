package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

public class SetActiveStatusDomainGroupRequest extends ClientRequest {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private DataDomainGroup aDataDomainGroup;
    
    private static final String PROCEDURE_NAME;
    
    // Decodes the stored procedure name.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }
    
    
    /**
     * Creates a request object with the specified DataDomainGroup.
     * 
     * @param pDataDomainGroup The domain group to set status for
     */
    public SetActiveStatusDomainGroupRequest(final DataDomainGroup pDataDomainGroup) {
        aDataDomainGroup = pDataDomainGroup;
        aServerContext = new SetActiveStatusDomainGroupRequestContext(this);
    }
    
    
    /**
     * Gets the DataDomainGroup for the request.
     * 
     * @return The DataDomainGroup for the request.
     */
    public DataDomainGroup getDomainGroup() {
        return aDataDomainGroup;
    }
    
    
    /**
     * Gets the new active status for the Domain Group.
     * 
     * @return The new active status.
     */
    public long getStatus() {
        return aDataDomainGroup.aRecordStatusId;
    }
    
    
    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
    
}
