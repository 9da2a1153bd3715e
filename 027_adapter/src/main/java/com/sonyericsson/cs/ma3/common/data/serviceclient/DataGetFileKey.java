package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The key for fetching a file version: its id and the pass the server gave for it.
 */
public class DataGetFileKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aFileVersionId;

    public long aSecurePass;

    public DataGetFileKey(long aFileVersionId, long aSecurePass) {
        this.aFileVersionId = aFileVersionId;
        this.aSecurePass = aSecurePass;
    }
}
