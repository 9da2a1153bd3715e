/*
 * Carries an array of DataGetFileKey, each selecting a file version to fetch; the constructor sets
 * it, getKeys reads it, and getProcedureName names the call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;

/**
 * Asks for the data of file versions.
 */
@SuppressWarnings("nls")
public class GetFileRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Stored by reference; reusing the array after building the request changes what the request
     * carries.
     */
    private DataGetFileKey[] aKeys;

    public GetFileRequest(DataGetFileKey[] keys) {
        aKeys = keys;
    }

    public DataGetFileKey[] getKeys() {
        return aKeys;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
