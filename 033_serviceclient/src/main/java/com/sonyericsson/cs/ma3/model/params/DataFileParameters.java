package com.sonyericsson.cs.ma3.model.params;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a data file row: the list of names to set in the client session and the
 * list of their values.
 */
public class DataFileParameters extends RowParameters {

    public static final String NAMES = "";

    public static final String VALUES = "";

    public DataFileParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getNames() {
        return getValue(NAMES);
    }

    public String getValues() {
        return getValue(VALUES);
    }
}
