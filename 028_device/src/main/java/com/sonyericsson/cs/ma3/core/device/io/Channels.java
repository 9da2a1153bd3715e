package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * Helpers for channels that leave the system.
 */
public final class Channels {

    private Channels() {
    }

    /**
     * Releases what the channel holds: it is closed if it is still open.
     */
    public static void release(GenericCommunicationChannel channel) {
        try {
            channel.close();
        } catch (IOException e) {
            // the channel's device is gone; nothing is left to release
        }
    }
}
