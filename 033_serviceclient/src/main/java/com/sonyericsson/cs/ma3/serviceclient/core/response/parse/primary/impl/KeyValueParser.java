package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base.PrimaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the value of the row's key in the phone's text answer: what follows
 * the key on its line, without the white space around it.
 */
public class KeyValueParser extends PrimaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String KEY = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(String text, RowParameters params) {
        String key = params.get(KEY);
        int at = key == null ? -1 : text.indexOf(key);
        if (at == -1) {
            return null;
        }
        String rest = text.substring(at + key.length());
        int end = rest.indexOf('\n');
        return (end == -1 ? rest : rest.substring(0, end)).trim();
    }
}
