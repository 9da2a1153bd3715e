package com.sonyericsson.cs.ma3.shared.parameters;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.data.rows.ParamSet;

/**
 * The named parameters of a script row, read as they come: any key is taken, none is required.
 * The key names are hidden like the other names of the scripts.
 */
public class RowParameters extends ParamSet {

    public RowParameters(DataScriptRowParamValue[] values) {

        super(values);
    }

    @Override
    protected void checkKey(String key) {
    }

    @Override
    protected void applyEntry(String key, String value) {
    }

    @Override
    protected void store() {
    }

    @Override
    public String[] keysFor(String key) {
        return null;
    }
}
