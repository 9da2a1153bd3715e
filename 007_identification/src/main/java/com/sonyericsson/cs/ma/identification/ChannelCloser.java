/*
 * Single callback handed to a ChannelOpener so that it can close a channel.
 */
package com.sonyericsson.cs.ma.identification;

import java.io.IOException;

public interface ChannelCloser {
    void close() throws IOException;
}
