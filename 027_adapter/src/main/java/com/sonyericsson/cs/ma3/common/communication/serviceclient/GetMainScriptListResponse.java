/*
 * Returns the main scripts as an array of DataScriptListInfo, stored in the constructor and
 * returned by getMainScriptList as the same reference, so an empty or null array passes through
 * unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * The main scripts found.
 */
public class GetMainScriptListResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataScriptListInfo[] aMainScriptList;

    public GetMainScriptListResponse(DataScriptListInfo[] mainScriptList) {
        aMainScriptList = mainScriptList;
    }

    public DataScriptListInfo[] getMainScriptList() {
        return aMainScriptList;
    }
}
