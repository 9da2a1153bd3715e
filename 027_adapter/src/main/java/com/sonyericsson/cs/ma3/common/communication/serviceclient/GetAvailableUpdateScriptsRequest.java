/*
 * Carries a from id, a to id and a list of DataIdentifier values to ask for available update
 * scripts. The three values are set once in the constructor and read through getters;
 * getProcedureName names the call for the transport.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import java.util.List;

/**
 * Asks for the update scripts available for a phone's identifiers.
 */
@SuppressWarnings("nls")
public class GetAvailableUpdateScriptsRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * The constructor does not check the order of the two bounds or reject a null list.
     */
    private long aFromId;

    private long aToId;

    private List<DataIdentifier> aIdentifiers;

    /**
     * The list is stored by reference, so adding to it after construction changes what the request
     * carries.
     */
    public GetAvailableUpdateScriptsRequest(long fromId, long toId, List<DataIdentifier> identifiers) {
        aFromId = fromId;
        aToId = toId;
        aIdentifiers = identifiers;
    }

    public long getFromId() {
        return aFromId;
    }

    public long getToId() {
        return aToId;
    }

    public List<DataIdentifier> getIdentifiers() {
        return aIdentifiers;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
