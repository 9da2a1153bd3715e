/*
 * Returns the ids of deleted scripts as a long array together with the latest deletion timestamp,
 * which has the same long type that GetDeletedScriptsRequest takes as its timestamp.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The scripts deleted on the server and the time of the latest deletion.
 */
public class GetDeletedScriptsResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private long[] aDeletedScriptIds;

    private long aLastDeletedTimeStamp;

    /**
     * The id array is stored by reference; an empty array and null are both accepted.
     */
    public GetDeletedScriptsResponse(long[] deletedScriptIds, long lastDeletedTimeStamp) {
        aDeletedScriptIds = deletedScriptIds;
        aLastDeletedTimeStamp = lastDeletedTimeStamp;
    }

    public long[] getDeletedScriptIds() {
        return aDeletedScriptIds;
    }

    public long getLastDeletedTimeStamp() {
        return aLastDeletedTimeStamp;
    }
}
