package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

public class SetActiveStatusCodeRequest extends ClientRequest {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private DataCode aCode;
    
    private static final String PROCEDURE_NAME;
    
    // Decodes the stored procedure name.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        PROCEDURE_NAME = new String(chars).intern();
    }
    
    
    /**
     * Creates a request object with the specified DataCode.
     * 
     * @param pCode The specified DataCode.
     */
    public SetActiveStatusCodeRequest(final DataCode pCode) {
        aCode = pCode;
        aServerContext = new SetActiveStatusCodeRequestContext(this);
    }
    
    
    /**
     * Gets the DataCode for the request.
     * 
     * @return The DataCode for the request.
     */
    public DataCode getCode() {
        return aCode;
    }
    
    
    /**
     * Gets the new active status for the Code.
     * 
     * @return The new active status.
     */
    public long getStatus() {
        return aCode.aRecordStatusId;
    }
    
    
    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
    
}
