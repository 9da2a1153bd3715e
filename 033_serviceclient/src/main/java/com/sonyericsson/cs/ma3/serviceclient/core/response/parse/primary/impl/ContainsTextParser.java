package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base.PrimaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that tells whether the phone's text answer holds the row's expected text.
 */
public class ContainsTextParser extends PrimaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String EXPECTED = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(String text, RowParameters params) {
        String expected = params.get(EXPECTED);
        return expected == null ? null : Boolean.valueOf(text.indexOf(expected) != -1);
    }
}
