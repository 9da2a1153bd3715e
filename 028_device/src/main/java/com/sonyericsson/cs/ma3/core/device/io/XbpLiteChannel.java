package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The service box channel of the XBP lite line of a hub device.
 */
public class XbpLiteChannel extends MisSerialChannel {

    public XbpLiteChannel(final String address, final String port) throws IOException {
        super(address, port);
    }
}
