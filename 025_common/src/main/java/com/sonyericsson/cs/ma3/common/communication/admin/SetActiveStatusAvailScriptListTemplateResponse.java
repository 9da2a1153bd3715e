package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

public class SetActiveStatusAvailScriptListTemplateResponse extends ServerResponse {
    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1L;
    
    private final DataProduct[] aProductReferences;
    
    
    /**
     * Creates a response object with specified DataProducts.
     * 
     * @param pProductReferences The specified DataProducts.
     */
    public SetActiveStatusAvailScriptListTemplateResponse(final DataProduct[] pProductReferences) {
        aProductReferences = pProductReferences;
    }
    
    
    /**
     * Creates a response object.
     */
    public SetActiveStatusAvailScriptListTemplateResponse() {
        aProductReferences = null;
    }
    
    
    /**
     * Gets the DataProducts for the request.
     * 
     * @return The DataProducts for the request.
     */
    public DataProduct[] getProductReferences() {
        return aProductReferences;
    }
    
}
