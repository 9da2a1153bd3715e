/*
 * Opens a communication channel for identification, either within a timeout with a ChannelCloser
 * supplied, or from an address string.
 */
package com.sonyericsson.cs.ma.identification;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public interface ChannelOpener {
    GenericCommunicationChannel openWithTimeout(ChannelCloser closer, long timeout) throws TimeoutException, IOException;
    GenericCommunicationChannel openByAddress(String address) throws IOException;
}
