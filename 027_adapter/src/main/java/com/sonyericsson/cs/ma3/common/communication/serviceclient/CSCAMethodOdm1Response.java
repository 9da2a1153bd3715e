/*
 * Returns the outcome of an ODM CSCA call as an error code plus the raw packet from the server,
 * both set once by the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The result of a CSCA method of an ODM service.
 */
public class CSCAMethodOdm1Response extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Passed through unchanged; this class attaches no meaning to any value.
     */
    private int aErrorCode;

    private byte[] aServerPacket;

    public CSCAMethodOdm1Response(int errorCode, byte[] serverPacket) {
        aErrorCode = errorCode;
        aServerPacket = serverPacket;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    public byte[] getServerPacket() {
        return aServerPacket;
    }
}
