/*
 * Asks for the TESS service compositions of several scripts at once, chosen by an array of script
 * domain ids. Its answer arrives as a SelectedTessServiceResponse.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * Asks for the TESS service compositions of scripts.
 */
@SuppressWarnings("nls")
public class SelectedTessServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Interned and shared by every instance; only this name, and no field, reaches
     * getProcedureName.
     */
    private final static String procedureName = "".intern();

    private DataScriptDomainId[] aDomainIds;

    public SelectedTessServiceRequest(DataScriptDomainId[] domainIds) {
        aDomainIds = domainIds;
    }

    public DataScriptDomainId[] getDomainIds() {
        return aDomainIds;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
