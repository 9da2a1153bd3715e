package com.sonyericsson.cs.ma3.model.params;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a SECS signature row: the variables that hold the phone's record reference
 * and the timeout, and the two pairs of name list and data array to sign.
 */
public class SecsSignatureParameters extends RowParameters {

    public static final String RECORD_REF = "";

    public static final String TIMEOUT = "";

    public static final String FIRST_PARAM = "";

    public static final String FIRST_ARRAY = "";

    public static final String SECOND_PARAM = "";

    public static final String SECOND_ARRAY = "";

    public SecsSignatureParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getRecordRefName() {
        return getValue(RECORD_REF);
    }

    public String getTimeoutName() {
        return getValue(TIMEOUT);
    }

    public String getFirstParamName() {
        return getValue(FIRST_PARAM);
    }

    public String getFirstArrayName() {
        return getValue(FIRST_ARRAY);
    }

    public String getSecondParamName() {
        return getValue(SECOND_PARAM);
    }

    public String getSecondArrayName() {
        return getValue(SECOND_ARRAY);
    }
}
