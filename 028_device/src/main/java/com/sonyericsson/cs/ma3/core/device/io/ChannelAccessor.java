package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * Gives access to the data and state of the channels of a device, addressed by channel index.
 */
public abstract class ChannelAccessor {

    /**
     * @return the header that precedes the data of a channel
     */
    public abstract byte[] getHeader();

    /**
     * @param channelIndex the channel index
     * @param flag the flag to check
     * @return true if the flag is set on the channel
     * @throws DeviceIOException if the channel could not be accessed
     */
    public abstract boolean checkFlag(int channelIndex, int flag) throws DeviceIOException;

    /**
     * @param channelIndex the channel index
     * @param length the number of bytes to read
     * @return the bytes read
     * @throws DeviceIOException if the channel could not be read
     */
    public abstract byte[] readData(int channelIndex, int length) throws DeviceIOException;

    /**
     * @param channelIndex the channel index
     * @param size the number of bytes to write
     * @param data the bytes to write
     * @return true if the bytes were written
     * @throws DeviceIOException if the channel could not be written
     */
    public abstract boolean writeData(int channelIndex, int size, byte[] data) throws DeviceIOException;

    /**
     * @param channel the channel
     * @return true if the channel is ready
     * @throws IOException if the channel could not be accessed
     */
    public abstract boolean isReady(GenericCommunicationChannel channel) throws IOException;

    /**
     * @param channel the channel
     * @return true if the channel is available
     * @throws IOException if the channel could not be accessed
     */
    public abstract boolean isAvailable(GenericCommunicationChannel channel) throws IOException;
}
