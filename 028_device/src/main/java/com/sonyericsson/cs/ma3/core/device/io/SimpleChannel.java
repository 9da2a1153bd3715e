package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * A channel that its device can shut down on its own.
 */
public interface SimpleChannel extends GenericCommunicationChannel {

    /**
     * Closes the channel for good.
     */
    void shutdown() throws IOException;
}
