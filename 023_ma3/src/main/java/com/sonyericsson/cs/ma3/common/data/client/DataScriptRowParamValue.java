package com.sonyericsson.cs.ma3.common.data.client;

import java.io.Serializable;

/**
 * A named parameter value of a script row, as the client receives and stores it.
 */
public class DataScriptRowParamValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aParamName;

    public String aParamValue;

    public DataScriptRowParamValue(final String aParamName, final String aParamValue) {
        this.aParamName = aParamName;
        this.aParamValue = aParamValue;
    }

    public String getParamValue() {
        return aParamValue;
    }
}
