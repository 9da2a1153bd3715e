/*
 * Uploads an input stream to a named target on the device, using CommandBuilder to frame each step
 * as a DataBlock. sendData sends a setup block with address, length and the target's address, then
 * streams chunks no larger than the channel's maximum buffer size. Each chunk is added to an
 * additive byte checksum, framed as a write block and sent in slices. After every block it drains
 * the device's response with a 60-second limit. It ends with a checksum block, returning false if
 * any drain fails and true once the final drain succeeds.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.DataBlock;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.InputStream;

class DataTransfer {
    /**
     * inputStream and input are both set to the stream passed to the constructor, and reads go
     * through input.
     */
    protected InputStream inputStream;
    public InputStream input = null;
    protected GenericCommunicationChannel channel = null;
    /**
     * The device address of the next chunk; sendData advances it only after that chunk's drain
     * succeeds, so an error log shows where the transfer stopped.
     */
    protected long address = 0;
    final FileTransferHandler client;
    protected int length;
    protected String targetName;
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /** XOR-decodes an obfuscated string literal; the first character is always processed. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * The parent session argument is not stored.
     */
    public DataTransfer(FileTransferHandler client, InputStream input, long address, String targetName, GenericCommunicationChannel channel, ClientSession parent, int length) throws Exception {
        this.client = client;
        this.inputStream = null;
        this.inputStream = input;
        this.length = length;
        this.input = this.inputStream;
        this.address = address;
        this.targetName = targetName;
        this.channel = channel;
    }

    public boolean sendData() throws Exception {
        boolean hasData = !FileTransferHandler.sSkipChecks;
        // The sum starts at -1 and adds each byte as an unsigned value: chunk {0x10, 0xFF} takes
        // it from -1 to 270.
        int provisoryChecksum = -1;
        int writeAddress = 0;
        int preChiper = 0;
        int postCipher = 0;
        FileTransferHandler.getLogger().debug(strings[6]);
        CommandBuilder data = new CommandBuilder();
        FileTransferHandler.getLogger().debug(strings[11]);
        this.channel.emptyRxBuffer();
        FileTransferHandler.getLogger().debug(strings[2]);
        // The address is narrowed to int for the setup block, so only its low 32 bits reach the
        // device.
        DataBlock blk = data.createBlockSetup((int) this.address, this.length, data.getAddress(this.targetName), 1, (byte) 0);
        this.channel.writeBytes(blk.toBytes());
        // The device must answer the setup within 60 seconds; if not, an error is logged and no
        // data is sent.
        if (!FileTransferHandler.drainFor(this.client, this.channel, 60000)) {
            FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_121, strings[10]);
            return false;
        }
        // The channel's buffer limit sets both the chunk size and the slice size for each write.
        int maxPacketSize = this.channel.getMaxBufferSize();
        FileTransferHandler.getLogger().debug(strings[9]);
        while (true) {
            if (hasData && writeAddress >= this.length) {
                FileTransferHandler.getLogger().debug(strings[5]);
                DataBlock checksumBlock = data.createWordWithPrefix(provisoryChecksum);
                this.channel.writeBytes(checksumBlock.toBytes());
                boolean doDrain = FileTransferHandler.drainFor(this.client, this.channel, 60000);
                if (!doDrain) {
                    FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_124, strings[4]);
                    return false;
                }
                // When the parser's toggle is set, a successful checked transfer turns on
                // sSkipChecks for transfers that follow.
                if (ResponseParser.toggle) {
                    FileTransferHandler.sSkipChecks = hasData;
                }
                return true;
            }
            int chunkSize;
            // With a maximum size of 512 and 1200 bytes to send, the chunks are 512, 512 and 176
            // bytes; with checks skipped, the tail is padded to the full size instead.
            if (this.length - writeAddress < maxPacketSize) {
                chunkSize = this.length - writeAddress;
                if (!hasData) {
                    chunkSize = maxPacketSize;
                }
            } else {
                chunkSize = maxPacketSize;
            }
            byte[] chunk = new byte[chunkSize];
            int chunkAddr = 0;
            int nleft = chunkSize;
            // Without checks the first read is done before the length test.
            boolean mustRead = !hasData;
            while (mustRead || chunkAddr < chunkSize) {
                mustRead = false;
                int nread = this.input.read(chunk, chunkAddr, nleft);
                int pending = nread;
                while (true) {
                    if (pending <= 0) {
                        throw new Exception(strings[0]);
                    }
                    chunkAddr += nread;
                    if (chunkAddr >= chunkSize) {
                        break;
                    }
                    pending = chunkSize - chunkAddr;
                    if (hasData) {
                        nleft = pending;
                        break;
                    }
                }
            }
            // preChiper totals raw chunk bytes and postCipher totals framed bytes; both appear
            // only in the debug lines logged when writeAddress leaves its range.
            preChiper += chunk.length;
            for (int i = 0; i < chunkAddr; i++) {
                provisoryChecksum += chunk[i] & 255;
            }
            DataBlock writeBlock = data.createWriteData(chunk);
            if (!hasData) {
                // Without checks the write block is built a second time.
                writeBlock = data.createWriteData(chunk);
            }
            byte[] databytes = writeBlock.toBytes();
            postCipher += databytes.length;
            int sentBytes = 0;
            while (sentBytes < databytes.length) {
                // The framed block is split into slices of at most maxPacketSize bytes, so no
                // single write exceeds the channel buffer.
                int smallLength = Math.min(maxPacketSize, databytes.length - sentBytes);
                byte[] small = new byte[smallLength];
                System.arraycopy(databytes, sentBytes, small, 0, smallLength);
                this.channel.writeBytes(small);
                sentBytes += smallLength;
                if (writeAddress < 0 || writeAddress > this.length) {
                    FileTransferHandler.getLogger().warning(ErrorCodes2.EC_03_122, strings[1]);
                    FileTransferHandler.getLogger().debug(new StringBuilder(strings[12]).append(preChiper).toString());
                    FileTransferHandler.getLogger().debug(new StringBuilder(strings[3]).append(writeAddress).toString());
                    FileTransferHandler.getLogger().debug(new StringBuilder(strings[7]).append(postCipher).toString());
                }
            }
            writeAddress += chunk.length;
            // Each block must be drained before the next chunk is read, which keeps at most one
            // framed block outstanding on the channel.
            boolean drained = FileTransferHandler.drainFor(this.client, this.channel, 60000);
            if (!drained) {
                FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_123, new StringBuilder(strings[8]).append(Long.toHexString(this.address)).toString());
                return false;
            }
            this.address += chunk.length;
        }
    }
}
