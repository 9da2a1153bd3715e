package com.sonyericsson.cs.ma3.script.params;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a script row that reads data named in one script variable into another.
 */
public class DataParams extends RowParameters {

    public static final String SOURCE = "";

    public static final String TARGET = "";

    public DataParams(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getSourceName() {
        return getValue(SOURCE);
    }

    public String getTargetName() {
        return getValue(TARGET);
    }
}
