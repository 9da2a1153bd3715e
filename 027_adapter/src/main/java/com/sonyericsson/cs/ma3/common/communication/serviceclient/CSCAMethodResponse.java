/*
 * Returns the outcome of a CSCA call: an error code, the server's packet, a session id and a
 * service card id, all fixed by the constructor and exposed through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The result of a CSCA method.
 */
public class CSCAMethodResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int aErrorCode;

    private byte[] aServerPacket;

    /**
     * Same long type as the session id sent in CSCAMethodRequest.
     */
    private long aSessionId;

    /**
     * Field and getter keep the capitalisation of the constructor parameter cSCAServiceCardId.
     */
    private int aCSCAServiceCardId;

    public CSCAMethodResponse(int errorCode, byte[] serverPacket, long sessionId, int cSCAServiceCardId) {
        aErrorCode = errorCode;
        aServerPacket = serverPacket;
        aSessionId = sessionId;
        aCSCAServiceCardId = cSCAServiceCardId;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    public byte[] getServerPacket() {
        return aServerPacket;
    }

    public long getSessionId() {
        return aSessionId;
    }

    public int getCSCAServiceCardId() {
        return aCSCAServiceCardId;
    }
}
