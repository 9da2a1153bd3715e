/*
 * Carries an array of DataGetScriptKey, each naming a script to fetch; the constructor stores it,
 * getKeys returns it, and getProcedureName names the call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;

/**
 * Asks for scripts.
 */
@SuppressWarnings("nls")
public class GetScriptRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Kept by reference; changes to the array after construction alter the request.
     */
    private DataGetScriptKey[] aKeys;

    public GetScriptRequest(DataGetScriptKey[] keys) {
        aKeys = keys;
    }

    public DataGetScriptKey[] getKeys() {
        return aKeys;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
