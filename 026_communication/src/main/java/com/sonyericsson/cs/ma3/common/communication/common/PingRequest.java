/*
 * Request that carries a byte array, along with a shared interned procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

@SuppressWarnings("nls")
public class PingRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private byte[] aLoopData;

    private final static String procedureName = "".intern();

    /**
     * Keeps the caller's array, so later changes to it show in this request.
     */
    public PingRequest(byte[] loopData) {
        aLoopData = loopData;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

    public byte[] getLoopData() {
        return aLoopData;
    }

}
