package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;

import java.io.IOException;

/**
 * A communication channel associated with an individual device.
 */
@PublicApi
public interface GenericCommunicationChannel {
    /**
     * Open the instance channel and acquire resources as appropriate.
     *
     * @throws IOException Thrown in case of failure.
     */
    void open() throws IOException;

    /**
     * Close the instance channel and perform all necessary FD release as appropriate.
     *
     * @return True in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    boolean close() throws IOException;

    /**
     * @param rate The baudrate to set.
     * @return True in case of success.
     * @throws IOException Thrown in case of failure.
     */
    boolean setBaudrate(int rate) throws IOException;

    /**
     * @param on True to switch on, False to switch off.
     * @return True in case of success.
     * @throws IOException Thrown in case of failure.
     */
    boolean setXonXoff(boolean on) throws IOException;


    /**
     * @return The index representing this instance.
     */
    int getChannelIndex();

    /**
     * Perform an emptying of the communication channel's receive buffer.
     *
     * @return True in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    boolean emptyRxBuffer() throws IOException;

    /**
     * Get the maximum number of bytes that we can use when we write bytes.
     *
     * @return The maximum number of bytes in the buffer.
     * @throws IOException Thrown in case of failure.
     */
    int getMaxBufferSize() throws IOException;

    /**
     * Get the device id connected to this channel.
     *
     * @return The device id.
     */
    String getDeviceInstanceID();

    /**
     * Get the device description.
     *
     * @return The device description.
     */
    String getDeviceDescription();

    /**
     * Get the VidPid associated with this channel.
     *
     * @return The VidPid associated with this channel.
     */
    VidPid getVidPid();

    /**
     * Set the timeout in milliseconds for the transparent read operation (@see #readBytes).
     * If no data has been read within given time span after attempting to do so from this channel,
     * an entity partaking may need to escape the current read operation.
     *
     * @param readTimeout The read timeout value in milliseconds. If not positive, 30000 milliseconds will be used.
     * @throws IOException Thrown in case of failure.
     */
    void setReadTimeout( long readTimeout ) throws IOException;

    /**
     * This method will read given number of bytes. This will be done in an ongoing attempt and if no single byte
     * was received within the provided time out (@see #setReadTimeout), an IOException is thrown.
     *
     * @param numberOfBytesToRead The number of bytes to read from the channel.
     * @return A byte array containing the data which was read from the channel.
     * @throws IOException Thrown in case of failure.
     */
    byte[] readBytes(int numberOfBytesToRead) throws IOException;

    /**
     * Write given bytes to this channel without further a do.
     * Maximum size to write is dependent on the channel.
     *
     * @param bytes Bytes to write to the channel.
     * @return true in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    boolean writeBytes(byte[] bytes) throws IOException;
}
