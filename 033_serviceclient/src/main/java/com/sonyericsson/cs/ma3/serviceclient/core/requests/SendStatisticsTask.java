/*
 * Uploads an array of statistic sessions and, on success, keeps the service session ids the server
 * returns. handleResponse splits a SendStatisticsResponse on its error flag. On an error it
 * returns errorMessage and leaves the ids untouched; otherwise it stores the ids and returns null.
 * getServiceSessionIds reads the stored ids with no failure check.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.request.BaseServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;

public class SendStatisticsTask extends BaseServiceRequest {

    private static final String errorMessage = decode("");

    private final DataStatisticSession[] sessions;
    /**
     * Remains null until a SendStatisticsResponse without an error has been handled; a later error
     * response does not reset a value stored earlier.
     */
    private long[] serviceSessionIds = null;

    public SendStatisticsTask(DataStatisticSession[] sessions) {
        this.sessions = sessions;
    }

    @Override
    public ClientRequest createRequest() {
        return new SendStatisticsRequest(sessions);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SendStatisticsResponse) {
            if (((SendStatisticsResponse) response).hasError()) {
                return errorMessage;
            }
            else {
                serviceSessionIds = ((SendStatisticsResponse) response).getServiceSessionIds();
                return null;
            }
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * Callers must handle null here, because this getter does not call throwIfFailed.
     */
    public long[] getServiceSessionIds() {
        return serviceSessionIds;
    }

    /** Restores an obfuscated string constant using a repeating five-value XOR key. */
    private static String decode(String encoded) {
        // Uses index % 5 to pick one of five XOR keys, so index 2 and index 7 both use 103; the
        // result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
