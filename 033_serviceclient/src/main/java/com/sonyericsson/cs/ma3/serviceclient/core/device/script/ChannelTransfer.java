/*
 * Pushes a payload from an input stream down a communication channel as four framed steps in a
 * fixed order: a baud-rate block, a size block, the data in chunks, and a closing checksum block.
 * The transfer method runs the steps in that order and stops at the first one that fails,
 * returning false. Each step writes one frame built by the shared CommandBuilder and then waits up
 * to 60000 ms through FileTransferHandler.drainFor before the next write. The checksum field grows
 * across every data chunk, so sendBlocks must run before sendChecksum, and one instance serves one
 * transfer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.DataBlock;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;
import java.io.InputStream;

class ChannelTransfer {
    final FileTransferHandler protocol;
    CommandBuilder packetFactory;
    /**
     * Running sum of every payload byte taken as unsigned, starting from -1; only its low 16 bits
     * are ever sent.
     */
    long checksum;
    private GenericCommunicationChannel channel;
    private InputStream input;
    /**
     * Number of payload bytes to read from input; sendSize announces it and sendBlocks loops until
     * this many have been streamed.
     */
    private int totalLength;

    public ChannelTransfer(FileTransferHandler protocol, InputStream input, GenericCommunicationChannel channel,
            ClientSession session, int length) {
        this.protocol = protocol;
        checksum = -1;
        this.input = input;
        this.channel = channel;
        totalLength = length;
        packetFactory = new CommandBuilder();
    }

    /**
     * Size must go before the data, and the checksum only covers the data once every block has
     * added to it; true comes back only when each write and each wait succeeded.
     */
    public boolean transfer() {
        if (!sendBaudRate()) {
            return false;
        }
        if (!sendSize()) {
            return false;
        }
        if (!sendBlocks()) {
            return false;
        }
        if (!sendChecksum()) {
            return false;
        }

        return true;
    }

    private boolean sendBaudRate() {
        // The first block carries the baud rate to use.
        try {
            // A failure to build or write this frame is logged and ends the transfer before any
            // wait.
            byte[] data = packetFactory.createBaudRate(460800).toBytes();
            channel.writeBytes(data);
        } catch (Exception e) {
            FileTransferHandler.getLogger().error(
                    ErrorCodes2.EC_03_126, strings[1], e);
            return false;
        }

        // The device must drain within 60000 ms before the size frame is written; a failed wait
        // ends the transfer.
        if (!FileTransferHandler.drainFor(protocol, channel, 60000)) {
            FileTransferHandler.getLogger().debug(strings[5]);
            return false;
        }

        return true;
    }

    private boolean sendSize() {
        // Announces the total payload size that is about to be sent.
        byte[] bytes = null;
        DataBlock size = packetFactory.createShortD(totalLength);

        try {
            bytes = size.toBytes();
            channel.writeBytes(bytes);
        } catch (Exception e) {
            FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_127, strings[1], e);
            return false;
        }

        // Timed so the wait for the size frame can be logged in milliseconds.
        long start = System.currentTimeMillis();
        if (!FileTransferHandler.drainFor(protocol, channel, 60000)) {
            FileTransferHandler.getLogger().debug(strings[0]);
            return false;
        }
        long end = System.currentTimeMillis();

        FileTransferHandler.getLogger().debug(strings[2] + (end - start));
        return true;
    }

    private boolean sendBlocks() {
        // Sends the payload in chunks of at most 16 KB.
        boolean success = true;
        int streamed = 0;
        final int MAX_WRITE_CHNK_LENGTH = 16384;
        byte[] dataPortion;
        // Starts at a full chunk and only shrinks for the final remainder; e.g. totalLength 40000
        // gives chunks of 16384, 16384 and 7232.
        int nextPortion = MAX_WRITE_CHNK_LENGTH;

        while (streamed < totalLength) {
            try {
                if ((totalLength - streamed) < MAX_WRITE_CHNK_LENGTH) {
                    nextPortion = totalLength - streamed;
                }
                dataPortion = readFully(input, nextPortion);

                {
                    byte[] bytes = packetFactory.createWriteBytes(dataPortion).toBytes();

                    channel.writeBytes(bytes);
                }

                // The sum is updated only after the chunk was written, so it covers exactly the
                // bytes sent.
                for (byte element : dataPortion) {
                    // add the byte as an unsigned value (0-255)
                    checksum += element & 0xFF;
                }

                streamed += dataPortion.length;
            } catch (Exception e) {
                FileTransferHandler.getLogger().error(
                        ErrorCodes2.EC_03_129, strings[1], e);
                success = false;
                break;
            }

            // The next chunk is not read until drainFor returns true for this one.
            if (!FileTransferHandler.drainFor(protocol, channel, 60000)) {
                FileTransferHandler.getLogger().debug(strings[6]);
                success = false;
                break;
            }
        }

        return success;
    }

    private boolean sendChecksum() {
        // The last block carries the low 16 bits of the byte sum as a two-byte value.
        checksum &= 0xFFFF;
        DataBlock block = packetFactory
                .createPrefixedBytes(ByteUtils
                        .toBytes(checksum, 2, true));

        byte[] bytes = null;

        try {
            bytes = block.toBytes();
            channel.writeBytes(bytes);
        } catch (Exception e) {
            FileTransferHandler.getLogger().error(
                    ErrorCodes2.EC_03_12A, strings[1], e);
            return false;
        }

        long start = System.currentTimeMillis();
        if (!FileTransferHandler.drainFor(protocol, channel, 60000)) {
            FileTransferHandler.getLogger().debug(strings[4]);
            return false;
        }
        long end = System.currentTimeMillis();

        FileTransferHandler.getLogger().debug(strings[3] + (end - start));
        return true;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked, filling the buffer from
     * the current offset until aByteCount bytes are in.
     */
    private byte[] readFully(InputStream aInputStream, int aByteCount)
            throws IOException {
        byte[] buffer = new byte[aByteCount];
        int readBytes = 0;
        int totalReadBytes = 0;
        while (totalReadBytes < aByteCount) {
            readBytes = aInputStream
                    .read(buffer, totalReadBytes, aByteCount - totalReadBytes);
            totalReadBytes += readBytes;
        }
        return buffer;
    }

    /**
     * Log texts for the steps above, filled once by the static block below.
     */
    private static final String[] strings;
    static {
        // @formatter:off
        final String[] STRINGS = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        // @formatter:on
        for (int i = 0; i < STRINGS.length; i++) {
            // Each entry is replaced in place by its decoded form before the array is published.
            STRINGS[i] = decode(STRINGS[i]);
        }
        strings = STRINGS;
    }

    // The stored texts are XOR-encoded with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
