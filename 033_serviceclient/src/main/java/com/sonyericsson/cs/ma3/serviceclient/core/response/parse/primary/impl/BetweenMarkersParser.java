package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base.PrimaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the part of the phone's text answer between the row's start and end
 * markers.
 */
public class BetweenMarkersParser extends PrimaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String START = "";

    public static final String END = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(String text, RowParameters params) {
        String start = params.get(START);
        String end = params.get(END);
        int from = start == null ? -1 : text.indexOf(start);
        int to = from == -1 || end == null ? -1 : text.indexOf(end, from + start.length());
        return to == -1 ? null : text.substring(from + start.length(), to);
    }
}
