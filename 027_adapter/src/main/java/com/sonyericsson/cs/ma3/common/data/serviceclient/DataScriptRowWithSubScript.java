/*
 * Extends a script row with the keys of the script it runs. The base fields go to the
 * DataScriptRow constructor first.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that runs another script, given by its server keys.
 */
public class DataScriptRowWithSubScript extends DataScriptRow {

    private static final long serialVersionUID = 1L;

    /**
     * Id, version number and last update time mirror three values of DataGetScriptKey. This row
     * holds no domain id or pass for the sub-script.
     */
    public long aSubScriptId;

    public long aSubScriptVersionNumber;

    public long aSubScriptLastUpdated;

    public DataScriptRowWithSubScript(String aScriptRowName, String aDisplayText, long aRowNumber, boolean aExitOnError,
            String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters,
            long aSubScriptId, long aSubScriptVersionNumber, long aSubScriptLastUpdated) {
        super(aScriptRowName, aDisplayText, aRowNumber, aExitOnError, aScriptMethodName, aScriptRowParameters);
        this.aSubScriptId = aSubScriptId;
        this.aSubScriptVersionNumber = aSubScriptVersionNumber;
        this.aSubScriptLastUpdated = aSubScriptLastUpdated;
    }
}
