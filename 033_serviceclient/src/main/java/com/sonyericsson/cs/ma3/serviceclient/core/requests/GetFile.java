package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;

/**
 * Get files.
 */
public class GetFile extends ServiceCallOperation {

    private DataFile[] files;
    private DataGetFileKey[] keys;


    /**
     * Get files with secure pass.
     *
     * @param secures file secure
     */
    public GetFile(final DataFileSynchSecure[] secures) {
        keys = createKeys(secures);
    }

    /**
     * Create a group of GetFileKey
     *
     * @param secures to create from
     * @return a group of GetFileKey
     */
    private static DataGetFileKey[] createKeys(final DataFileSynchSecure[] secures) {
        final DataGetFileKey[] keys = new DataGetFileKey[secures.length];

        for (int curIndex = 0; curIndex < keys.length; curIndex++) {
            keys[curIndex] = new DataGetFileKey(secures[curIndex].aFileVersionId,
                    secures[curIndex].aSecurePass);
        }
        return keys;
    }

    @Override
    public ClientRequest buildRequest() {
        return new GetFileRequest(keys);
    }

    /**
     * Get multiple download request.
     *
     * @return one request per file key
     */
    public ClientRequest[] getRequests() {
        final GetFileRequest[] requests = new GetFileRequest[keys.length];
        for (int curIndex = 0; curIndex < requests.length; curIndex++) {
            requests[curIndex] = new GetFileRequest(new DataGetFileKey[] {keys[curIndex]});
        }
        return requests;
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof GetFileResponse) {
            files = ((GetFileResponse) response).getDataFile();
        } else {
            error = super.handleUnexpectedResponse(response);
        }
        return error;
    }

    /**
     * Get file(s).
     *
     * @return file(s)
     * @throws ScriptSyncFailedException any error occurs
     */
    public DataFile[] getFiles() throws ScriptSyncFailedException {
        checkError();
        return files;
    }

    /**
     * Gets the file keys.
     *
     * @return keys of this request
     */
    public DataGetFileKey[] getKeys() {
        return keys;
    }
}
