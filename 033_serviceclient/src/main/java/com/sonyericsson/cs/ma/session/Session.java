package com.sonyericsson.cs.ma.session;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * A working session with a phone on one of its channels.
 */
public class Session {

    private final GenericCommunicationChannel channel;

    Session(GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    public GenericCommunicationChannel getChannel() {
        return channel;
    }
}
