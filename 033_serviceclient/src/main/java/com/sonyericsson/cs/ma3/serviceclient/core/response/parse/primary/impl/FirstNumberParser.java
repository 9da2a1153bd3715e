package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base.PrimaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the first whole number in the phone's text answer.
 */
public class FirstNumberParser extends PrimaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(String text, RowParameters params) {
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("-?[0-9]+").matcher(text);
        return number.find() ? Long.valueOf(number.group()) : null;
    }
}
