/*
 * Asks for one virtual service card, chosen by a single long card id, under a shared procedure
 * name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for a virtual service card.
 */
@SuppressWarnings("nls")
public class GetVSCRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Set only by the constructor and read back through getCardId.
     */
    private long aCardId;

    public GetVSCRequest(long cardId) {
        aCardId = cardId;
    }

    public long getCardId() {
        return aCardId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
