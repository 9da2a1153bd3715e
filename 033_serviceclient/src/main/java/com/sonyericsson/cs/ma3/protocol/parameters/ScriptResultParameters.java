package com.sonyericsson.cs.ma3.protocol.parameters;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a script row that runs a script on the phone and keeps one of the indexed
 * values of its answer: the script, the index of the value and the script variable that takes it.
 */
public class ScriptResultParameters extends RowParameters {

    public static final String SCRIPT_NAME = "";

    public static final String PRODUCT_ID = "";

    public static final String VARIABLE = "";

    public ScriptResultParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    public String getScriptName() {
        return getValue(SCRIPT_NAME);
    }

    /**
     * @return the index of the value to keep
     * @throws NumberFormatException if the row gives no number
     */
    public int getProductId() {
        return Integer.parseInt(getValue(PRODUCT_ID));
    }

    public String getVariableName() {
        return getValue(VARIABLE);
    }
}
