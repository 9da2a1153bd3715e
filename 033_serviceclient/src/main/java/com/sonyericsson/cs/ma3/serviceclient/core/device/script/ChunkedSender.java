/*
 * Streams a set number of bytes from an InputStream to a device over a
 * GenericCommunicationChannel, using framed commands that each wait for a reply. transmit drives
 * the exchange: it writes a header command carrying deviceAddress and waits for a type-6 reply
 * frame. It then reads the stream chunk by chunk, wraps each chunk with CommandBuilder, writes it
 * and waits again, and at the end sends a closing command and waits once more. The receive path is
 * layered: readUntilDone calls readFrame, which calls waitForStartByte, and each resets the shared
 * channel's read timeout before reading. The static FileTransferHandler.sSkipChecks flag changes
 * both chunk handling and start-byte detection.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.DataBlock;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.InputStream;

class ChunkedSender {
    
    /**
     * Sent as the string payload of the opening header command in transmit.
     */
    public String deviceAddress = "";
    
    private InputStream rawInput = null;
    /**
     * Stream that transmit reads from; the constructor sets it to the same stream as rawInput.
     */
    public InputStream input = null;
    
    private GenericCommunicationChannel channel = null;
    private ClientSession session;
    /**
     * Number of bytes transmit reads from input and sends; the stream must supply at least this
     * many or the read loop throws.
     */
    private int totalLength;
    final FileTransferHandler outer;
    
    /**
     * Message texts for log calls and exceptions, looked up by fixed index.
     */
    private static final String[] strings;
    
    static {
        // Encoded message texts, decoded once when the class is loaded
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                // Each character is XORed with a value picked by its position, so the masks repeat
                // in a cycle of five.
                chars[position] = (char) (chars[position] ^ mask(position));
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    /**
     * Returns one of five constants picked by position modulo 5; position 7, for example, falls to
     * case 2.
     */
    private static int mask(int position) {
        switch (position % 5) {
            case 0:
                return 6;
            case 1:
                return 18;
            case 2:
                return 103;
            case 3:
                return 113;
            default:
                return 47;
        }
    }
    
    public ChunkedSender(FileTransferHandler handler, InputStream input, String deviceAddress, GenericCommunicationChannel channel, ClientSession session, int totalLength) throws Exception {
        this.outer = handler;
        this.rawInput = input;
        this.totalLength = totalLength;
        this.input = this.rawInput;
        this.deviceAddress = deviceAddress;
        this.channel = channel;
        this.session = session;
    }
    
    /**
     * Returns true only when the header, every chunk and the closing command each get a type-6
     * reply; a missing reply returns false. It throws if the stream ends early or a channel call
     * fails. With totalLength 10000 and a buffer size of 4096, the chunks are 4096, 4096 and 1808
     * bytes.
     */
    public boolean transmit() throws Exception {
        boolean skipChecks = FileTransferHandler.sSkipChecks;
        FileTransferHandler.getLogger().debug(strings[6]);
        
        CommandBuilder cb = new CommandBuilder();
        
        int maxChunkSize;

        FileTransferHandler.getLogger().debug(strings[5]);
        // Drops any bytes left in the receive buffer so that the first readUntilDone reads only
        // replies to this transfer.
        channel.emptyRxBuffer();
        int run = 0;
        
        byte[] buffer = null;
        byte[] chunk  = null;
        
        int crc = -1;
        
        int totalProcessed = 0;
        int totalSent      = 0;
        int totalChunkSent = 0;
        
        int maximumBufferSize = this.channel.getMaxBufferSize();
        FileTransferHandler.getLogger().debug(strings[13] + maximumBufferSize);
        
        totalSent = 0;
        // Set up header
        buffer = cb.createStringCommand(deviceAddress).toBytes(); 
        channel.writeBytes(buffer);
        
        // Send file packets
        FileTransferHandler.getLogger().debug(strings[3]);
        
        maxChunkSize = this.channel.getMaxBufferSize();        
        
        // No data is sent until the device answers the header with a type-6 frame; the 60000 ms
        // timeout applies to each frame read, not to the whole wait.
        boolean received46 = readUntilDone(60000);
        
        if (!received46) {
            FileTransferHandler.getLogger().debug(strings[14]);
            return false;
        }
        
        byte[] cmnd_buffer;
        int start_index;
        int bytesToSend;
        byte[] byteArrayToSend;
        while (true) {
            if (totalChunkSent >= totalLength) {
                break;
            }
            
            int diff = totalLength - totalChunkSent; 
            int charactersToSendThisRound = maxChunkSize;
            // Only the last chunk can be shorter than maxChunkSize; it takes exactly the bytes
            // still owed.
            if (diff < maxChunkSize) {
                charactersToSendThisRound  = (totalLength - totalChunkSent);
                // With skipChecks set, the last chunk stays at full size and the shared
                // ResponseParser.toggle flag is flipped.
                if (skipChecks) {
                    ResponseParser.toggle = !ResponseParser.toggle;
                    charactersToSendThisRound = maxChunkSize;
                }
            }

            chunk = new byte[charactersToSendThisRound];
            int bytesRead = 0;
            int bytesToRead = charactersToSendThisRound;
            // InputStream.read may return fewer bytes than asked, so reading repeats until the
            // chunk is full; a return of 0 or -1 (end of stream) throws instead.
            while (bytesRead < charactersToSendThisRound) {
                int bytes = input.read(chunk, bytesRead, bytesToRead);
                if (bytes <= 0) {
                    throw new Exception(strings[15]);
                }
                
                bytesRead += bytes;
                
                if (bytesRead >= charactersToSendThisRound) {
                    break;
                }
                bytesToRead = charactersToSendThisRound - bytesRead;
            }
                    
            totalProcessed += chunk.length;

            // Running sum of the unsigned byte values, starting from -1.
            for (int i = 0; i < bytesRead; i++) {
                crc += (chunk[i] & 0xFF);
            }

            DataBlock dataBlockToSend = cb.createByteArrayCommand(chunk);
            if (!skipChecks) {
                cmnd_buffer = dataBlockToSend.toBytes();
                totalSent += cmnd_buffer.length;
                // Send to device in pieces no larger than the channel buffer
                start_index = 0;
                
                // The framed bytes from toBytes are written in slices of at most maxChunkSize; a
                // 4100-byte frame with a 4096 limit goes out as 4096 bytes and then 4.
                bytesToSend = maxChunkSize;
                while (true) {
                    if (start_index >= cmnd_buffer.length) {
                        break;
                    }
                    
                    int numberOfBytesToSend = Math.min(bytesToSend, cmnd_buffer.length - start_index);
                    byteArrayToSend = new byte[numberOfBytesToSend];
                    System.arraycopy(cmnd_buffer, start_index, byteArrayToSend, 0, numberOfBytesToSend);
                    this.channel.writeBytes(byteArrayToSend);
                    start_index += numberOfBytesToSend;
                    
                    // Logs the three counters as a warning when totalChunkSent falls outside
                    // 0..totalLength.
                    if (totalChunkSent < 0 || totalChunkSent > this.totalLength) {
                        FileTransferHandler.getLogger().warn(ErrorCodes2.EC_03_12B, strings[4]);

                        FileTransferHandler.getLogger().debug(strings[7] + totalProcessed);
                        FileTransferHandler.getLogger().debug(strings[11] + totalChunkSent);
                        FileTransferHandler.getLogger().debug(strings[10] + totalSent);
                    }
                }
                // Counts raw data bytes, not framed bytes, so the loop ends once totalLength data
                // bytes have gone out.
                totalChunkSent += chunk.length;
                
                // Each chunk must get its reply before the next chunk is read from the stream.
                boolean done = readUntilDone(60000);
                
                if (!done) {
                    FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_12C, strings[9]);
                    return false;
                }
            }
        }
        
        FileTransferHandler.getLogger().debug(strings[8] + totalChunkSent);
        
        // Closing command written after all data; its reply decides the final result.
        DataBlock byteArrayCommand = cb.createCommand46();
        
        byte[] byteArray = byteArrayCommand.toBytes();
        
        channel.writeBytes(byteArray);

        // Wait for the device to answer the closing command
        boolean readMore = readUntilDone(60000);
        
        if (!readMore) {
            FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_12D, strings[12]);
            return false;
            
        }
        
        return true;
    }
    

    /**
     * Reads frames until one of type 6 arrives and returns true. Frames of other types are logged
     * with their hex type and payload text and skipped. Any exception from readFrame, including a
     * missing start byte or a short read, ends the wait with false.
     */
    private boolean readUntilDone(int timeout) {
        String resultStr = null;
        
        
        try {
            DataBlock dataBlock = null;
            do {
                dataBlock = readFrame(timeout);
                // Frames of type 6 end the wait; any other type is logged and skipped
                if (dataBlock.getType() == 6) {
                    break;
                        
                }
                
                resultStr = new String(dataBlock.getPayload());
                FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_12E, strings[2] + Integer.toHexString(dataBlock.getType()) + strings[1] + resultStr);
            } while(dataBlock.getType() != 6);
            
        } catch (Exception e) {
            FileTransferHandler.getLogger().error(ErrorCodes2.EC_03_12F, strings[0], e);
            return false;
        }
        
        return true;
    }

    /**
     * Reads one byte at a time until a 2 arrives. Within the timeout, null reads are retried and
     * other byte values are skipped; with skipChecks set, any single byte is accepted. Once the
     * time has passed, the result depends only on whether the last byte read was 2. Any channel
     * exception returns false.
     */
    private boolean waitForStartByte(int timeOutInMillis) {
        boolean skipChecks = FileTransferHandler.sSkipChecks;
        
        byte[] buffer = null;
        long startTime = System.currentTimeMillis();
        boolean found;
        
        while (true) {
            try {
                channel.setReadTimeout(timeOutInMillis);
                
                buffer = channel.readBytes(1);
            } catch (Exception exception) {
                return false;
            }
                
            if (System.currentTimeMillis() - startTime < timeOutInMillis) {
                if (buffer == null) {
                    continue;
                }
                if (skipChecks) {
                    found = buffer.length == 1;
                    break;
                }
                // 2 marks the start of a frame
                if ((buffer.length < 1) || (buffer[0] != 2)) {
                    continue;
                }
            }
            
            found = buffer != null && buffer.length > 0 && buffer[0] == 2;
            break;
        }
        
        return found;
    }

    
    /**
     * Builds one frame from the start byte, four length bytes and the remaining payload, and
     * throws if the start byte never arrives or a payload part comes back short.
     */
    private DataBlock readFrame(int timeOutInMillis) throws Exception {
        boolean hasFoundSoft = this.waitForStartByte(timeOutInMillis);
        
        if (!hasFoundSoft) {
            String error = strings[17];
            throw new Exception(error);
        }
        
        byte[] buffer = null;
        
        this.channel.setReadTimeout(timeOutInMillis);
        
        byte[] readBytes = this.channel.readBytes(4);
        
        // Header: start byte followed by the four length bytes
        byte[] header = new byte[5];
        // waitForStartByte has already consumed the start byte, so it is put back here; the header
        // then matches the frame layout that the length field counts.
        header[0] = 2;
        System.arraycopy(readBytes, 0, header, 1, readBytes.length);
        
        buffer = header;
        
        if (buffer.length == 0) {
            throw new Exception(strings[18]);
        }
        
        if (buffer.length < 5) {
            throw new Exception(strings[16] + buffer.length);
        }
        
        if (buffer[0] != 2) {
            String error = strings[19] + buffer[0];
            throw new Exception(error);
        }
        
        // Little-endian frame length, header included
        int payloadLength = (int)(0
                + ((buffer[1] << 0x00) & 0xFF)
                + ((buffer[2] << 0x08) & 0xFF00)
                + ((buffer[3] << 0x10) & 0xFF0000)
                + ((buffer[4] << 0x18) & 0xFF000000));
        
        payloadLength = payloadLength - buffer.length;
        
        int numberOfParts = 0;
        // The payload is read in parts of at most 2048 bytes, each with a 2 s timeout; 5000
        // remaining bytes are read as 2048, 2048 and 904.
        while (numberOfParts < payloadLength) {
            int partLength = Math.min(payloadLength - numberOfParts, 2048);
            this.channel.setReadTimeout(2000L);

            byte[] part = this.channel.readBytes(partLength);

            if (part == null || part.length != partLength) {
                throw new Exception(strings[20]);
            }

            numberOfParts += part.length;

            byte[][] array = new byte[2][];
            array[0] = buffer;
            array[1] = part;
            // Appends each part, so the DataBlock is given the whole frame, header included.
            buffer = DataBlock.concat(array);
        }
        
        return new DataBlock(buffer);
    }
    
    
}
