/*
 * Fetches from the server the ids of scripts deleted relative to a client timestamp. The caller
 * builds the task with that timestamp, createRequest wraps it in a GetDeletedScriptsRequest, and
 * handleResponse copies the id array and the server's last-deletion timestamp into fields that the
 * getters read afterwards. Any other response type goes to the inherited unexpected-response
 * handler, whose result is returned.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetDeletedScriptsResponse;

public class DeletedScriptsTask extends ServiceRequest {

    /**
     * Written to the debug log each time a matching response arrives; its text comes from decode
     * when the class loads.
     */
    private static final String logMessage = decode("");

    private static Logger logger = LoggerFactory.getLogger();

    private long timeStamp;
    private long[] deletedScriptIds;
    /**
     * Stays 0 until a GetDeletedScriptsResponse has been handled.
     */
    private long lastDeletedTimeStamp;

    /**
     * @param timeStamp
     *            timestamp sent with the request
     */
    public DeletedScriptsTask(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetDeletedScriptsRequest(timeStamp);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetDeletedScriptsResponse) {
            logger.debug(logMessage);
            GetDeletedScriptsResponse deletedScriptsResponse = ((GetDeletedScriptsResponse) response);
            // No copy is made here; getDeletedScriptIds returns this same array reference.
            deletedScriptIds = deletedScriptsResponse.getDeletedScriptIds();
            lastDeletedTimeStamp = deletedScriptsResponse.getLastDeletedTimeStamp();
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * Calls the inherited throwIfFailed before returning, so callers may get
     * ScriptSyncFailedException from this getter; getLastDeletedTimeStamp has no such check.
     */
    public long[] getDeletedScriptIds() throws ScriptSyncFailedException {
        throwIfFailed();
        return deletedScriptIds;
    }

    /**
     * @return the timeStamp
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * @return the lastDeletedTimeStamp
     */
    public long getLastDeletedTimeStamp() {
        return lastDeletedTimeStamp;
    }

    /** Restores an obfuscated string constant using a repeating five-value XOR key. */
    private static String decode(String encoded) {
        // XORs each char with one of five keys chosen by index % 5 and interns the result; for
        // example index 7 gives 7 % 5 = 2 and key 20, and index 10 wraps back to key 123.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
