package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The service box channel of the BHQ2 line of a hub device.
 */
public class DefaultBhq2Channel extends MisSerialChannel {

    public DefaultBhq2Channel(final String address, final String port) throws IOException {
        super(address, port);
    }
}
