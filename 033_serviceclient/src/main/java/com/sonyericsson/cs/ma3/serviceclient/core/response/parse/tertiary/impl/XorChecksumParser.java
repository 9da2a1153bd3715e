package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.tertiary.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.secondary.base.SecondaryParser;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the XOR checksum of the row's range of the phone's binary answer.
 */
public class XorChecksumParser extends SecondaryParser {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected Object parse(byte[] data, RowParameters params) {
        int[] range = range(data, params);
        int sum = 0;
        for (int i = range[0]; i < range[0] + range[1]; i++) {
            sum ^= data[i];
        }
        return Long.valueOf(sum & 0xFF);
    }
}
