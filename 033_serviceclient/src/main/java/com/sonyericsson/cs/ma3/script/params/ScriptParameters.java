package com.sonyericsson.cs.ma3.script.params;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a script row that checks a data file against the phone: the file, and the
 * script variables that take the status code and the result text. The key names are hidden like
 * the other names of the scripts.
 */
public class ScriptParameters extends RowParameters {

    public static final String DATA_FILE = "";

    public static final String STATUS = "";

    public static final String RESULT = "";

    public ScriptParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getDataFile() {
        return getValue(DATA_FILE);
    }

    public String getStatusKey() {
        return getValue(STATUS);
    }

    public String getResultKey() {
        return getValue(RESULT);
    }
}
