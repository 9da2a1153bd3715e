/*
 * Holds one DataAvailScriptListTemplate as the payload of a client request and reports a procedure
 * name through getProcedureName. The name is built once, when the class is initialized, by the
 * static block below. Every instance therefore returns the same string. The template reference is
 * fixed at construction and handed back unchanged by its getter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataAvailScriptListTemplate;

public class SetActiveStatusAvailScriptListTemplateRequest extends ClientRequest {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Set only in the constructor and final after that; the reference passed in is stored as is,
     * so a null template is kept and later returned by the getter.
     */
    private final DataAvailScriptListTemplate aAvailScriptListTemplate;
    
    private static final String PROCEDURE_NAME;
    
    // Decodes the stored procedure name.
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Picks one of five keys by position, using slot i % 5: indices 0, 5 and 10 share key
            // 65, and index 7 lands in slot 2 with key 67.
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 30;
                    break;
            }
            // The int result of the XOR is cast back to char and written into the same array slot,
            // so the array is rebuilt in place before the String is made from it.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical pooled instance, so the field refers to the same String
        // object as any equal interned string.
        PROCEDURE_NAME = new String(chars).intern();
    }
    
    
    /**
     * Creates a request object with the specified DataAvailScriptListTemplate.
     * 
     * @param pAvailScriptListTemplate The specified DataAvailScriptListTemplate.
     */
    public SetActiveStatusAvailScriptListTemplateRequest(final DataAvailScriptListTemplate pAvailScriptListTemplate) {
        aAvailScriptListTemplate = pAvailScriptListTemplate;
    }
    
    
    /**
     * Gets the DataAvailScriptListTemplate for the request.
     * 
     * @return The DataAvailScriptListTemplate for this request.
     */
    public DataAvailScriptListTemplate getAvailScriptListTemplate() {
        return aAvailScriptListTemplate;
    }
    
    
    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
    
}
