/*
 * Packs one CSCA call into a request: a numeric method id, a binary payload, the session id it
 * belongs to, the service name and a timestamp. The constructor sets every field and the getters
 * read them back; there are no setters. CSCAMethodResponse reports a session id of the same long
 * type, so one taken from a response fits the next request.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Runs a CSCA method on the server for a service session.
 */
@SuppressWarnings("nls")
public class CSCAMethodRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private int aMethodId;

    private byte[] aPayload;

    private long aSessionId;

    private String aServiceName;

    private long aTimestamp;

    /**
     * The payload array is stored by reference, not copied.
     */
    public CSCAMethodRequest(int methodId, byte[] payload, long sessionId, String serviceName, long timestamp) {
        aMethodId = methodId;
        aPayload = payload;
        aSessionId = sessionId;
        aServiceName = serviceName;
        aTimestamp = timestamp;
    }

    public int getMethodId() {
        return aMethodId;
    }

    public byte[] getPayload() {
        return aPayload;
    }

    public long getSessionId() {
        return aSessionId;
    }

    public String getServiceName() {
        return aServiceName;
    }

    public long getTimestamp() {
        return aTimestamp;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
