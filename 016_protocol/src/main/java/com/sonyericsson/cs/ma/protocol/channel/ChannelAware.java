package com.sonyericsson.cs.ma.protocol.channel;

/**
 * Marks a protocol that works on the channel it is given with each call.
 */
public interface ChannelAware {
}
