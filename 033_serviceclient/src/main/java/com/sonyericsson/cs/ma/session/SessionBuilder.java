/*
 * Builds a Session on a channel set with withChannel, or else on the fallback passed to create. If
 * neither channel is there, create throws an IOException.
 */
package com.sonyericsson.cs.ma.session;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Builds a session on a phone's channel; the channel must be there.
 */
public class SessionBuilder {

    private GenericCommunicationChannel channel;

    public SessionBuilder withChannel(GenericCommunicationChannel channel) {
        this.channel = channel;
        return this;
    }

    public Session create(GenericCommunicationChannel fallback) throws IOException {
        // A channel set through withChannel takes precedence over the fallback, even when both are
        // given.
        GenericCommunicationChannel target = channel != null ? channel : fallback;
        if (target == null) {
            throw new IOException("no channel");
        }
        return new Session(target);
    }
}
