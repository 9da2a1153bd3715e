/*
 * Sends a single timestamp to ask for deleted scripts; the value is fixed by the constructor and
 * read back through getTimeStamp.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the scripts deleted on the server since a time.
 */
@SuppressWarnings("nls")
public class GetDeletedScriptsRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * A plain long; its unit and epoch are not set by this class.
     */
    private long aTimeStamp;

    public GetDeletedScriptsRequest(long timeStamp) {
        aTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return aTimeStamp;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
