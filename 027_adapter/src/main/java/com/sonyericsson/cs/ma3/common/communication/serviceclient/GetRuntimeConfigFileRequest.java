/*
 * Asks for the runtime configuration file in an int format; unlike the other requests here, the
 * format is set through setFormat after the no-argument constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the runtime configuration file in a format.
 */
@SuppressWarnings("nls")
public class GetRuntimeConfigFileRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Stays 0, Java's default for int, until setFormat is called, so a request sent without that
     * call asks for format 0.
     */
    private int aFormat;

    public GetRuntimeConfigFileRequest() {
    }

    public void setFormat(int format) {
        aFormat = format;
    }

    public int getFormat() {
        return aFormat;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
