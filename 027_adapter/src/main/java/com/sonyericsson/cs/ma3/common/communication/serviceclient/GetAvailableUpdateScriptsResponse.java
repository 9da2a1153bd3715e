/*
 * Returns the DataUpdateScript entries found as a list; the constructor stores it and
 * getDataUpdateScript returns that same list.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;
import java.util.List;

/**
 * The update scripts available for a phone.
 */
public class GetAvailableUpdateScriptsResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Singular name, but it holds a whole list, which the constructor accepts even if empty or
     * null.
     */
    private List<DataUpdateScript> aDataUpdateScript;

    public GetAvailableUpdateScriptsResponse(List<DataUpdateScript> dataUpdateScript) {
        aDataUpdateScript = dataUpdateScript;
    }

    public List<DataUpdateScript> getDataUpdateScript() {
        return aDataUpdateScript;
    }
}
