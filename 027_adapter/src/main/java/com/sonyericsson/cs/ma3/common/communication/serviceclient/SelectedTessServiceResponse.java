/*
 * Returns an array of DataServiceCompositionResult for the scripts asked for in a
 * SelectedTessServiceRequest, stored and returned as the same reference.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;

/**
 * The TESS service compositions of scripts.
 */
public class SelectedTessServiceResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataServiceCompositionResult[] aSelectedTessService;

    public SelectedTessServiceResponse(DataServiceCompositionResult[] selectedTessService) {
        aSelectedTessService = selectedTessService;
    }

    public DataServiceCompositionResult[] getSelectedTessService() {
        return aSelectedTessService;
    }
}
