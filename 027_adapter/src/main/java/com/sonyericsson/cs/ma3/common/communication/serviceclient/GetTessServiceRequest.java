/*
 * Asks for one TESS service composition, chosen by three long keys: owner, service and revision.
 * All three are fixed by the constructor, and like every request here it reports a shared,
 * interned procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for a TESS service composition.
 */
@SuppressWarnings("nls")
public class GetTessServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private long aOwnerId;

    private long aServiceId;

    private long aRevision;

    /**
     * No setters exist, so asking for another owner, service or revision needs a new request
     * object.
     */
    public GetTessServiceRequest(long ownerId, long serviceId, long revision) {
        aOwnerId = ownerId;
        aServiceId = serviceId;
        aRevision = revision;
    }

    public long getOwnerId() {
        return aOwnerId;
    }

    public long getServiceId() {
        return aServiceId;
    }

    public long getRevision() {
        return aRevision;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
