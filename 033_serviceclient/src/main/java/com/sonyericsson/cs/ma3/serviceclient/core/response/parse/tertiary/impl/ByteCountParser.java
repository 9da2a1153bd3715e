package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.tertiary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.secondary.base.SecondaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the number of bytes of the phone's binary answer.
 */
public class ByteCountParser extends SecondaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(byte[] data, RowParameters params) {
        return Long.valueOf(data.length);
    }
}
