package com.sonyericsson.cs.ma3.script.params;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a script row that calls a protocol method with two arguments.
 */
public class ScriptParams extends RowParameters {

    public static final String METHOD = "";

    public static final String FIRST = "";

    public static final String SECOND = "";

    public static final String IGNORE_ERRORS = "";

    public ScriptParams(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getMethodName() {
        return getValue(METHOD);
    }

    public String getFirstArgument() {
        return getValue(FIRST);
    }

    public String getSecondArgument() {
        return getValue(SECOND);
    }

    /** @return true when the row lets the script go on after a failed channel */
    public boolean isIgnoreCommunicationErrors() {
        return Boolean.parseBoolean(getValue(IGNORE_ERRORS));
    }
}
