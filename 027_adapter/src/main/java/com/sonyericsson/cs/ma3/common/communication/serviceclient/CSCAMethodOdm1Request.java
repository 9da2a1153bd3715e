/*
 * Packs one CSCA call for an ODM service into a request: a name and value pair, a binary payload,
 * the target service name and a timestamp. The constructor fixes all five, the getters expose
 * them, and getProcedureName gives the shared call name. Unlike CSCAMethodRequest it names the
 * call by strings instead of a numeric method id and carries no session id.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Runs a CSCA method of an ODM service on the server.
 */
@SuppressWarnings("nls")
public class CSCAMethodOdm1Request extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aName;

    private String aValue;

    private byte[] aPayload;

    private String aServiceName;

    private long aTimestamp;

    /**
     * All arguments are stored as given; the payload array is kept by reference.
     */
    public CSCAMethodOdm1Request(String name, String value, byte[] payload, String serviceName, long timestamp) {
        aName = name;
        aValue = value;
        aPayload = payload;
        aServiceName = serviceName;
        aTimestamp = timestamp;
    }

    public String getName() {
        return aName;
    }

    public String getValue() {
        return aValue;
    }

    public byte[] getPayload() {
        return aPayload;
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
