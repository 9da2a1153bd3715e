package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.secondary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.secondary.base.SecondaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the bytes of the row's range of the phone's binary answer.
 */
public class BytesRangeParser extends SecondaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(byte[] data, RowParameters params) {
        int[] range = range(data, params);
        byte[] part = new byte[range[1]];
        System.arraycopy(data, range[0], part, 0, range[1]);
        return part;
    }
}
