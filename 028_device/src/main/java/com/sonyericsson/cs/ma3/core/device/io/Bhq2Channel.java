package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The service box channel of the BHQ2 line of a hub device, as the system's setting asks for it.
 */
public class Bhq2Channel extends MisSerialChannel {

    public Bhq2Channel(final String address, final String port, final boolean selected) throws IOException {
        super(address, port);
    }
}
