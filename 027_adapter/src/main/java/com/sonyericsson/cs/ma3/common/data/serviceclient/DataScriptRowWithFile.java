/*
 * Extends a script row with the synch data of the one data file the row uses. The base fields go
 * to the DataScriptRow constructor first.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that uses a data file, given by its synch data.
 */
public class DataScriptRowWithFile extends DataScriptRow {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given and may be null, since no check is made.
     */
    public DataFileSynch aDataFileSynch;

    public DataScriptRowWithFile(String aScriptRowName, String aDisplayText, long aRowNumber, boolean aExitOnError,
            String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters,
            DataFileSynch aDataFileSynch) {
        super(aScriptRowName, aDisplayText, aRowNumber, aExitOnError, aScriptMethodName, aScriptRowParameters);
        this.aDataFileSynch = aDataFileSynch;
    }
}
