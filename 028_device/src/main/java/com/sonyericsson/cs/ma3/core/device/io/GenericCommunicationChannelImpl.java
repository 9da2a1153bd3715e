package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;

import java.io.File;
import java.io.IOException;

/**
 * Base implementation of a communication channel associated with an individual device.
 */
@PublicApi
public abstract class GenericCommunicationChannelImpl implements GenericCommunicationChannel {
    /**
     * The static harness instance logger.
     */
    private static Logger logger = LoggerFactory.getLogger();

    // constants
    private static final String[] messages;

    static {
        messages = new String[]{
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
        };
    }

    // ------------------------------------------------------------------------
    /**
     * The instance variable holding the device instance id for the communication channel.
     */
    private String deviceInstanceId;
    private String deviceDescription;
    private VidPid vidPid;

    private boolean isOpen;

    // read related members:
    private byte[] rxBuffer; // The read buffer for this channel
    private int rxPosition; // The read pointer within the read buffer
    private long readTimeout; // The read timeout for this channel

    public static int flags;

    protected static int channelCount;

    private static String cachePath;
    private static File cacheFile;

    static {
        cachePath = decode(toChars(""));
        cacheFile = new File(cachePath);
    }

    /**
     * Creates the channel; the VidPid is derived from the device instance id.
     *
     * @param deviceInstanceId  The device id.
     * @param deviceDescription The device description.
     */
    public GenericCommunicationChannelImpl(final String deviceInstanceId, final String deviceDescription) {
        this.deviceInstanceId = deviceInstanceId;
        this.deviceDescription = deviceDescription;
        this.vidPid = VidPid.create(this.deviceInstanceId);
        this.rxBuffer = null;
        this.rxPosition = 0;
        this.readTimeout = 30 * 1000;
    }

    /**
     * Open the instance channel and begin operation.
     *
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public void open() throws IOException {
        this.isOpen = true;
        internalOpen();
    }

    /**
     * Close the instance channel and perform all necessary FD release as appropriate.
     *
     * @return True in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public boolean close() throws IOException {
        if (this.isOpen) {
            this.isOpen = false;
            return internalClose();
        } else {
            logger.warn(messages[2] + this.deviceInstanceId);
            return true;
        }
    }

    /**
     * Implementation of open operation.
     *
     * @throws IOException Thrown in case of failure.
     */
    protected abstract void internalOpen() throws IOException;

    /**
     * Implementation of close operation.
     *
     * @return True in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    protected abstract boolean internalClose() throws IOException;

    /**
     * Perform an emptying of the communication channel's receive buffer.
     *
     * @return True in case of success.
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public synchronized boolean emptyRxBuffer() throws IOException {
        verifyOpen();
        this.rxBuffer = null;
        return internalEmptyRxBuffer();
    }

    /**
     * Will empty the RX buffer of the channel on the native layer.
     *
     * @return True in case of success, false otherwise.
     */
    protected abstract boolean internalEmptyRxBuffer();


    /**
     * Get the maximum number of bytes that we can use when we write bytes.
     *
     * @return The maximum number of bytes in the buffer.
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public int getMaxBufferSize() throws IOException {
        verifyOpen();
        return channelMaxBufferSize();
    }

    protected abstract int channelMaxBufferSize() throws IOException;

    /**
     * Get the device id connected to this channel.
     *
     * @return The device id.
     */
    @Override
    public final String getDeviceInstanceID() {
        return this.deviceInstanceId;
    }

    /**
     * Get the device description.
     *
     * @return The device description.
     */
    @Override
    public final String getDeviceDescription() {
        return this.deviceDescription;
    }

    /**
     * Get the VidPid associated with this channel.
     *
     * @return The VidPid associated with this channel.
     */
    @Override
    public VidPid getVidPid() {
        return this.vidPid;
    }

    /**
     * Set the timeout in milliseconds for the transparent read operation (@see #readBytes).
     * If no data has been read within given time span after attempting to do so from this channel,
     * an entity partaking may need to escape the current read operation.
     *
     * @param readTimeout The read timeout in milliseconds, if not positive default timeout will be used (30 s).
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public synchronized void setReadTimeout(final long readTimeout) throws IOException {
        verifyOpen();
        this.readTimeout = readTimeout > 0 ? readTimeout : 30 * 1000;
    }

    /**
     * This method will read given number of bytes. This will be done in an ongoing attempt and if no single byte
     * was received within the provided time out (@see #setReadTimeout), an IOException is thrown.
     *
     * @param numberOfBytesToRead The number of bytes to read from the channel.
     * @return A byte array containing the data which was read from the channel.
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public synchronized byte[] readBytes(final int numberOfBytesToRead) throws IOException {
        verifyOpen();
        byte[] readBytes = new byte[numberOfBytesToRead];
        for (int i = 0; i < readBytes.length; i = ++i) {
            readBytes[i] = (byte) readNextByte();
        }
        sniff(true, readBytes);
        return readBytes;
    }

    /**
     * This method will retrieve the next 8-bit value in the read buffer. Either, the local read remains of the
     * previous read attempt is being parsed, or a new block of data is retrieved from the next receive operation
     *
     * @return The next character in the read buffer
     * @throws IOException Thrown in case of failure.
     */
    private synchronized int readNextByte() throws IOException {
        if (null == this.rxBuffer || this.rxBuffer.length == this.rxPosition) {
            // try to get some more
            this.rxBuffer = internalReadBytes(this.readTimeout);
            this.rxPosition = 0;
        }
        if (null != this.rxBuffer && this.rxBuffer.length != this.rxPosition) {
            // 8-bit positive value only
            return 0x00ff & this.rxBuffer[this.rxPosition++];
        } else {
            throw new IOException(messages[3]);
        }
    }

    /**
     * Implementation of read operation.
     *
     * @param timeout The time out value in milliseconds.
     * @return The read result.
     * @throws IOException Thrown in case of failure.
     */
    protected abstract byte[] internalReadBytes(long timeout) throws IOException;

    /**
     * If a channel is asked to write more bytes than it can, we take advantage of split and write.
     *
     * @param bytes Bytes to write to the channel.
     * @return true in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    private boolean splitAndWrite(byte[] bytes) throws IOException {
        byte[] part1 = new byte[channelMaxBufferSize()];
        byte[] part2 = new byte[bytes.length - channelMaxBufferSize()];
        System.arraycopy(bytes, 0, part1, 0, part1.length);
        System.arraycopy(bytes, part1.length, part2, 0, part2.length);
        if (writeBytes(part1) && writeBytes(part2)) {
            return true;
        }
        return false;
    }

    /**
     * This method writes given bytes to the stream.
     *
     * @param bytes Bytes to write to the channel.
     * @return true in case of success, false otherwise.
     * @throws IOException Thrown in case of failure.
     */
    @Override
    public synchronized boolean writeBytes(final byte[] bytes) throws IOException {
        verifyOpen();
        sniff(false, bytes);
        if (bytes.length <= channelMaxBufferSize()) {
            return internalWriteBytes(bytes);
        } else {
            return splitAndWrite(bytes);
        }
    }

    /**
     * Implementation of write operation.
     *
     * @param bytes Bytes to write to the channel.
     * @return The write result.
     */
    protected abstract boolean internalWriteBytes(final byte[] bytes);

    private void verifyOpen() throws IOException {
        if (!this.isOpen) {
            throw new IOException(messages[1] + this.deviceInstanceId + messages[0]);
        }
    }

    /**
     * Hook for inspecting the channel traffic; does nothing.
     */
    private void sniff(final boolean isRead, final byte[] data) throws IOException {
    }

    /**
     * Applies the single character pre-mask to short encoded strings.
     */
    private static char[] toChars(final String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    /**
     * Decodes an obfuscated string.
     */
    private static String decode(final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
