package com.sonyericsson.cs.ma.protocol.commands;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A protocol that reads the phone's usage counters and the sizes of the items it stores, for the
 * check of a data file against what the phone holds.
 */
public interface CounterProtocol {

    /** @return the current value of the named counter */
    long readCounter(GenericCommunicationChannel channel, String name) throws IOException;

    /** @return the size the phone stores for the item, -1 when it stores none */
    long readItemSize(GenericCommunicationChannel channel, String itemId) throws IOException;

    /** @return the limit of the counter the item counts against */
    long readItemLimit(GenericCommunicationChannel channel, String counter) throws IOException;
}
