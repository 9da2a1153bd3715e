package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script of a synch that the server could not deliver.
 */
public class DataScriptSynchError extends DataScriptSynchResult {

    private static final long serialVersionUID = 1L;

    public long aScriptId;

    public long aDomainId;

    public int aErrorCode;

    public String aErrorMessage;

    public int getErrorCode() {
        return aErrorCode;
    }
}
