package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base.PrimaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the phone's text answer without the white space around it.
 */
public class TrimmedTextParser extends PrimaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(String text, RowParameters params) {
        return text.trim();
    }
}
