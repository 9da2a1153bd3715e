/*
 * Client request that carries the flags selecting which static registration data is asked for.
 * Every instance reports the same procedure name, held in one shared constant.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the static registration data (user types, countries) the flags select.
 */
@SuppressWarnings("nls")
public class GetStaticDataRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Stored exactly as passed to the constructor; the request does not check which bits are set.
     */
    private int aRequestFlags;

    public GetStaticDataRequest(int requestFlags) {
        aRequestFlags = requestFlags;
    }

    public int getRequestFlags() {
        return aRequestFlags;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
