/*
 * Reports whether storing the uploaded statistics failed, and the long ids the server assigned to
 * the sessions.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Whether the statistics were stored, and the server's ids of the sessions.
 */
public class SendStatisticsResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private boolean aError;

    private long[] aServiceSessionIds;

    public SendStatisticsResponse(boolean error, long[] serviceSessionIds) {
        aError = error;
        aServiceSessionIds = serviceSessionIds;
    }

    /**
     * Returns true exactly when the constructor was given true for the error flag.
     */
    public boolean hasError() {
        return aError;
    }

    public long[] getServiceSessionIds() {
        return aServiceSessionIds;
    }
}
