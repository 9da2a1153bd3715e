package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A file of a script synch that the server could not deliver.
 */
public class DataFileSynchError extends DataFileSynchResult {

    private static final long serialVersionUID = 1L;

    public int aErrorCode;

    public String aErrorMessage;
}
