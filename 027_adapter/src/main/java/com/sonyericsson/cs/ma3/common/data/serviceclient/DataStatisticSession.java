/*
 * Groups the executions run on one phone in one usage statistics session with the phone's
 * identity, the session's start and status, and free-form extra information. All fields are public
 * and filled by the constructor, so callers read or replace them directly.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Map;

/**
 * A usage statistics session: the phone served, the executions run on it and extra information.
 */
public class DataStatisticSession implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aSessionId;

    public String aImei;

    public String aModel;

    public DataStatisticExecution[] aSessionExcecutions;

    public String aSessionBegin;

    public String aDongleId;

    public int aSessionKeyId;

    public String aStatus;

    public String aCid;

    public String aOtpCid;

    public String aProductCode;

    public Map<String, String> aExtraInfo;

    public DataStatisticSession(long aSessionId, String aImei, String aModel,
            DataStatisticExecution[] aSessionExcecutions, String aSessionBegin, String aDongleId,
            int aSessionKeyId, String aStatus, String aCid, String aOtpCid, String aProductCode,
            Map<String, String> aExtraInfo) {
        this.aSessionId = aSessionId;
        this.aImei = aImei;
        this.aModel = aModel;
        // The array is stored as given, not copied, so its executions are shared with the caller.
        this.aSessionExcecutions = aSessionExcecutions;
        this.aSessionBegin = aSessionBegin;
        this.aDongleId = aDongleId;
        this.aSessionKeyId = aSessionKeyId;
        this.aStatus = aStatus;
        this.aCid = aCid;
        this.aOtpCid = aOtpCid;
        this.aProductCode = aProductCode;
        this.aExtraInfo = aExtraInfo;
    }
}
