package com.sonyericsson.cs.ma3.core.device.io;

/**
 * Keeps resources that belong to a communication channel.
 */
public abstract class ChannelResourceManager {

    /**
     * Releases the resources kept for the channel.
     *
     * @param channel the channel whose resources are released
     */
    public abstract void release(GenericCommunicationChannel channel);
}
