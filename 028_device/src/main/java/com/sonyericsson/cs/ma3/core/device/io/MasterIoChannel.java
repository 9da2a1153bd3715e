package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The service box channel of the master I/O line of a hub device.
 */
public class MasterIoChannel extends MisSerialChannel {

    public MasterIoChannel(final String address, final String port) throws IOException {
        super(address, port);
    }
}
