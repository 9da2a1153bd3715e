package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The server's answer for one asked service composition: the composition, or an error code
 * (1 when the composition was found).
 */
public class DataServiceCompositionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public DataServiceComposition aService;

    public int aErrorCode;

    public DataServiceCompositionResult(DataServiceComposition aService, int aErrorCode) {
        this.aService = aService;
        this.aErrorCode = aErrorCode;
    }

    public DataServiceComposition getService() {
        return aService;
    }

    public int getErrorCode() {
        return aErrorCode;
    }
}
