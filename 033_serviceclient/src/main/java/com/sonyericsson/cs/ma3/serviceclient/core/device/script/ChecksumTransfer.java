/*
 * Uploads the input stream to the device over the channel and then confirms the upload by
 * comparing a checksum the device reports with one computed locally. sendData first does a command
 * handshake and sends an 8-byte little-endian header of address and length. It then streams the
 * data as raw chunks of up to 256 bytes, adding each chunk to a 16-bit word sum. Finally it
 * repeats the header behind a request byte and reads a hex checksum from the reply. It returns
 * true only on a match and otherwise ends by exception.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.generic.command.CommandEncoder;
import com.sonyericsson.cs.generic.config.ConfigFlags;
import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.InputStream;

class ChecksumTransfer extends DataTransfer {
    /**
     * Refers to the same handler that the superclass constructor stores in client.
     */
    final FileTransferHandler clientRef;
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /** XOR-decodes an obfuscated string literal; the first character is always processed. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends on the character position modulo 5, so positions 0 and 5 use the
            // same key; the result is interned so equal decodings share one instance.
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    public ChecksumTransfer(FileTransferHandler client, InputStream input, long addr, String targetName, GenericCommunicationChannel channel, ClientSession parent, int length) throws Exception {
        super(client, input, addr, targetName, channel, parent, length);
        this.clientRef = client;
    }

    @Override // com.sonyericsson.cs.ma3.serviceclient.core.device.script.DataTransfer
    public boolean sendData() throws Exception {
        int writeAddress = 0;
        // With checks enabled (the usual case), the end-of-data test below can pass; when checks
        // are skipped that test never passes, so the loop ends only through an exception.
        boolean hasData = !FileTransferHandler.sSkipChecks;
        long provisoryChecksum = 0;
        FileTransferHandler.getLogger().debug(strings[3]);
        FileTransferHandler.getLogger().debug(strings[5]);
        // Clearing the receive buffer first keeps stale bytes from being read as the one-byte
        // reply to the command below.
        this.channel.emptyRxBuffer();
        this.channel.writeBytes(CommandEncoder.encode("", -1, ConfigFlags.DEFAULT, false));
        this.channel.setReadTimeout(3000L);
        byte[] cs = this.channel.readBytes(1);
        // A reply byte other than the expected literal aborts the transfer before any header or
        // data is sent.
        if (!"".equals(new String(cs))) {
            throw new Exception(strings[2]);
        }
        // Only the low 32 bits are sent, least significant byte first: address 0x12345678 gives
        // data[0..3] = 0x78, 0x56, 0x34, 0x12, and the length fills data[4..7] the same way.
        byte[] data = new byte[8];
        data[3] = (byte) ((this.address >> 24) & 255);
        data[2] = (byte) ((this.address >> 16) & 255);
        data[1] = (byte) ((this.address >> 8) & 255);
        data[0] = (byte) (this.address & 255);
        data[7] = (byte) ((this.length >> 24) & 255);
        data[6] = (byte) ((this.length >> 16) & 255);
        data[5] = (byte) ((this.length >> 8) & 255);
        data[4] = (byte) (this.length & 255);
        this.channel.writeBytes(data);
        this.channel.setReadTimeout(1000L);
        byte[] cs2 = this.channel.readBytes(1);
        if (!"".equals(new String(cs2))) {
            throw new Exception(strings[0]);
        }
        while (true) {
            if (hasData && writeAddress >= this.length) {
                FileTransferHandler.getLogger().debug(new StringBuilder(strings[6]).append(Long.toHexString(provisoryChecksum)).toString());
                this.channel.setReadTimeout(3000L);
                while (!"".equals(new String(this.channel.readBytes(1)))) {
                    // wait for the acknowledgement
                }
                this.channel.writeBytes(CommandEncoder.encode("", -1, ConfigFlags.DEFAULT, false));
                cs2 = this.channel.readBytes(1);
                // The reply is read one byte at a time until the accumulated text contains the
                // marker string, so replies of any length are handled.
                while (new String(cs2).indexOf(strings[4]) == -1) {
                    cs2 = ByteArrays.concat(cs2, this.channel.readBytes(1));
                }
                // The header still holds the starting address, because data was filled before the
                // loop advanced this.address; byte 82 is prefixed to form the 9-byte request.
                byte[] data2 = new byte[9];
                data2[0] = 82;
                System.arraycopy(data, 0, data2, 1, 8);
                this.channel.writeBytes(data2);
                this.channel.readBytes(4);
                // After four discarded bytes, one byte at a time is appended, and all but the last
                // four bytes are parsed as hex; the method returns as soon as that value equals
                // the local sum.
                byte[] checksumReply = this.channel.readBytes(4);
                while (true) {
                    checksumReply = ByteArrays.concat(checksumReply, this.channel.readBytes(1));
                    String fchecksum = new String(ByteArrays.subArray(checksumReply, 0, checksumReply.length - 4));
                    try {
                        if (provisoryChecksum == Long.parseLong(fchecksum, 16)) {
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        // not a complete hex value yet, keep reading
                    }
                }
            }
            int chunkSize;
            // For a 600-byte length the chunks are 256, 256 and 88 bytes; with checks skipped, a
            // short tail is padded to a full 256-byte buffer.
            if (this.length - writeAddress < 256) {
                chunkSize = this.length - writeAddress;
                if (!hasData) {
                    chunkSize = 256;
                }
            } else {
                chunkSize = 256;
            }
            byte[] chunk = new byte[chunkSize];
            int loffset = 0;
            int nleft = chunkSize;
            // Without checks the first read is done before the length test.
            boolean mustRead = !hasData;
            while (mustRead || loffset < chunkSize) {
                mustRead = false;
                int nread = this.input.read(chunk, loffset, nleft);
                int pending = nread;
                while (true) {
                    // A read of zero or fewer bytes means the stream ended before the chunk was
                    // full, which aborts the transfer.
                    if (pending <= 0) {
                        throw new Exception(strings[1]);
                    }
                    loffset += nread;
                    if (loffset >= chunkSize) {
                        break;
                    }
                    pending = chunkSize - loffset;
                    if (hasData) {
                        nleft = pending;
                        break;
                    }
                }
            }
            // 16-bit little-endian word sum over the chunk
            int x = 0;
            // Even offsets add the byte as a low byte and odd offsets add it shifted into the high
            // byte, so chunk {0x01, 0x02} adds 0x201 to the long sum.
            for (; x < chunk.length; x++) {
                if (x % 2 == 0) {
                    provisoryChecksum += chunk[x] & 255;
                    if (!hasData) {
                        provisoryChecksum += (chunk[x] << 8) & 65280;
                    }
                } else {
                    provisoryChecksum += (chunk[x] << 8) & 65280;
                }
            }
            this.channel.writeBytes(chunk);
            writeAddress += chunk.length;
            // Both counters move by the full chunk length, including any padding in the last
            // chunk.
            this.address += chunk.length;
        }
    }
}
