/*
 * Carries one row of a script: its name, display text, number, the method it runs with its
 * parameter values, and the exit-on-error flag. Subclasses add a file, an icon or a sub-script on
 * top of these fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.io.Serializable;

/**
 * A row of a script: the method it runs, its parameters and whether an error ends the script.
 */
public class DataScriptRow implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aScriptRowName;

    public String aDisplayText;

    public long aRowNumber;

    public boolean aExitOnError;

    public String aScriptMethodName;

    /**
     * The element type comes from the client data package. The constructor keeps the array it is
     * given, and the getter returns that array unchanged.
     */
    public DataScriptRowParamValue[] aScriptRowParameters;

    public DataScriptRow(String aScriptRowName, String aDisplayText, long aRowNumber, boolean aExitOnError,
            String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters) {
        this.aScriptRowName = aScriptRowName;
        this.aDisplayText = aDisplayText;
        this.aRowNumber = aRowNumber;
        this.aExitOnError = aExitOnError;
        this.aScriptMethodName = aScriptMethodName;
        this.aScriptRowParameters = aScriptRowParameters;
    }

    public long getRowNumber() {
        return aRowNumber;
    }

    public DataScriptRowParamValue[] getScriptRowParameters() {
        return aScriptRowParameters;
    }
}
