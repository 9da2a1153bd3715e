package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Receives the data events exchanged on the lowest level of communication with phones.
 */
@PublicApi
public interface ChannelDataListener {
    /**
     * Handling the reception of one event and/or inspect it for whatever purpose.
     *
     * @param event The event being analyzed.
     */
    void handleDataEvent(ChannelDataEvent event);
}
