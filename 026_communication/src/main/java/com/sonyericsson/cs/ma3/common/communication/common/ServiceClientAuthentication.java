/*
 * Credentials holding a byte-array session id that can be replaced after construction.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Service clients authentication.
 */
public class ServiceClientAuthentication extends Authentication {
    private static final long serialVersionUID = 1L;

    private byte[] aSessionId;

    /**
     * The array is stored and returned by reference, so callers share it with this object.
     */
    public ServiceClientAuthentication(byte[] sessionId) {
        aSessionId = sessionId;
    }

    public void setSessionId(byte[] sessionId) {
        aSessionId = sessionId;
    }

    public byte[] getSessionId() {
        return aSessionId;
    }
}
