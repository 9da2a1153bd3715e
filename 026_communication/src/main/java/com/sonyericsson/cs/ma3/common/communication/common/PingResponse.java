/*
 * Response carrying a byte array, kept as the reference passed to the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class PingResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;
    private byte[] aLoopData;

    public PingResponse(byte[] loopData) {
        aLoopData = loopData;
    }

    public byte[] getLoopData() {
        return aLoopData;
    }

}
