/*
 * Sends a from id, a to id, an array of DataIdentifier and a DataMainScriptSearchCriteria to ask
 * for main scripts. All four are set by the constructor and read back through getters;
 * getProcedureName names the call. GetAvailableUpdateScriptsRequest takes its identifiers as a
 * List, while this request takes them as an array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;

/**
 * Asks for the main scripts in an id range that match identifiers and criteria.
 */
@SuppressWarnings("nls")
public class GetMainScriptListRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * The constructor does not check that aFromId is not above aToId.
     */
    private long aFromId;

    private long aToId;

    private DataIdentifier[] aIdentifiers;

    private DataMainScriptSearchCriteria aCriteria;

    /**
     * The array and the criteria object are kept by reference, so later changes by the caller are
     * seen by anything reading this request.
     */
    public GetMainScriptListRequest(long fromId, long toId, DataIdentifier[] identifiers, DataMainScriptSearchCriteria criteria) {
        aFromId = fromId;
        aToId = toId;
        aIdentifiers = identifiers;
        aCriteria = criteria;
    }

    public long getFromId() {
        return aFromId;
    }

    public long getToId() {
        return aToId;
    }

    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }

    public DataMainScriptSearchCriteria getCriteria() {
        return aCriteria;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
