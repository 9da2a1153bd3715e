package com.sonyericsson.cs.ma.protocol.impl;

import com.sonyericsson.cs.ma.protocol.Transport;
import com.sonyericsson.cs.ma.protocol.codec.Transceiver;

/**
 * A transport that is spoken as a {@link Transceiver}: opened on a channel, then written to and
 * exchanged with.
 */
public interface DefaultProtocol extends Transport, Transceiver {
}
