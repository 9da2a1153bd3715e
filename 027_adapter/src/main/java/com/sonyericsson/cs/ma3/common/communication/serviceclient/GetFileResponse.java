/*
 * Returns an array of DataFile set in the constructor and handed back, uncopied, by getDataFile.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

/**
 * The data of file versions.
 */
public class GetFileResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Singular name, but it holds one entry per returned file.
     */
    private DataFile[] aDataFile;

    public GetFileResponse(DataFile[] dataFile) {
        aDataFile = dataFile;
    }

    public DataFile[] getDataFile() {
        return aDataFile;
    }
}
