package com.sonyericsson.cs.ma3.base.params;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * The parameters of a script row that relays packets between the server and the phone: the delay
 * before each packet goes to the phone.
 */
public class ScriptRowParameters extends RowParameters {

    public static final String DELAY = "";

    public ScriptRowParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    /** @return the delay in milliseconds, 0 when the row gives none */
    public int getDelay() {
        return hasKey(DELAY) ? Integer.parseInt(getValue(DELAY).trim()) : 0;
    }
}
