package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * An icon of a synch that the server could not deliver.
 */
public class DataIconSynchError extends DataIconSynchResult {

    private static final long serialVersionUID = 1L;

    public int aErrorCode;

    public String aErrorMessage;
}
