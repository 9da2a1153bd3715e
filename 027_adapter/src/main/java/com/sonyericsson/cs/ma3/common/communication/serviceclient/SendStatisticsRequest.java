/*
 * Uploads a batch of usage statistics sessions to the server as one DataStatisticSession array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

/**
 * Sends usage statistics.
 */
@SuppressWarnings("nls")
public class SendStatisticsRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Kept by reference, so the array must not change until the request has been sent.
     */
    private DataStatisticSession[] aSessions;

    public SendStatisticsRequest(DataStatisticSession[] sessions) {
        aSessions = sessions;
    }

    public DataStatisticSession[] getSessions() {
        return aSessions;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
