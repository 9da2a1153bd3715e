package com.sonyericsson.cs.ma.protocol.channel;

/**
 * Marks a protocol that takes part in the raw data exchange of a channel.
 */
public interface ProtocolListener {
}
