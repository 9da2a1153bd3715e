/*
 * Asks for the synch data of selected scripts, sending two arrays: the script domain ids wanted
 * and the phone's identifiers. Both arrays are fixed at construction, and the server's answer
 * arrives as a SelectedScriptSynchResponse.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * Asks for the synch data of selected scripts, for a phone's identifiers.
 */
@SuppressWarnings("nls")
public class SelectedScriptSynchRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private DataScriptDomainId[] aDomainIds;

    private DataIdentifier[] aIdentifiers;

    /**
     * The two arrays are independent; nothing here checks their lengths or ties an identifier to a
     * domain id. Both are kept by reference, with no copy.
     */
    public SelectedScriptSynchRequest(DataScriptDomainId[] domainIds, DataIdentifier[] identifiers) {
        aDomainIds = domainIds;
        aIdentifiers = identifiers;
    }

    public DataScriptDomainId[] getDomainIds() {
        return aDomainIds;
    }

    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
