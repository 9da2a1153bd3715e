/*
 * Sends byte payloads to a device over a GenericCommunicationChannel and returns the device's
 * answer bytes. Framing, chunking and reply reassembly are left to a ResponseReader. exchangeBytes
 * wraps raw data and expects a type 16 reply. fetchData and sendChecked send a RawBytesValue, read
 * a type 17 reply through readReply and drop its first four bytes. sendChecked also prefixes the
 * data and returns null when the reply's two status bytes are not both zero.
 */
package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.command.ProtocolListener;
import com.sonyericsson.cs.ma.protocol.codec.values.ByteArrayValue;
import com.sonyericsson.cs.ma.protocol.codec.values.RawBytesValue;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob16;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob17;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

public class PacketExchange {

    private static final Logger logger;
    /**
     * Each instance owns one reader, and every public method sends first and then reads the reply
     * on the same channel through it.
     */
    private ResponseReader reader = new ResponseReader();
    private static final String[] strings;

    public byte[] exchangeBytes(GenericCommunicationChannel channel, byte[] data, long timeout) throws IOException {
        ByteArrayValue messageToSend = new ByteArrayValue(data);
        reader.sendBlocks(channel, messageToSend, timeout);
        // The cast holds because type 16 reaches Blob16.wrap in ResponseReader.parseResponse; a
        // request-flagged reply throws inside receiveResponse before this line.
        Blob16 receivedMessage = (Blob16) reader.receiveResponse(channel, 16, timeout);
        return receivedMessage.getBytes();
    }

    public byte[] fetchData(GenericCommunicationChannel channel, long timeout) throws IOException {
        RawBytesValue command = new RawBytesValue(ProtocolListener.FETCH_COMMAND);
        reader.sendBlocks(channel, command, timeout);
        byte[] response = readReply(channel, timeout);
        // Offset four with length minus four keeps everything after the four-byte header, so a
        // 10-byte reply yields its last 6 bytes.
        return NumberCodec.subArray(response, 4, response.length - 4);
    }

    public byte[] sendChecked(byte[] data, GenericCommunicationChannel channel, long timeout) throws IOException {
        byte[] payload = NumberCodec.concat(ProtocolListener.SEND_PREFIX, data);
        RawBytesValue command = new RawBytesValue(payload);
        reader.sendBlocks(channel, command, timeout);
        byte[] response = readReply(channel, timeout);
        // A zero status word at offset 2 marks an accepted request.
        byte[] zero = NumberCodec.subArray(response, 2, 2);
        if ( Arrays.equals( zero, new byte[]{ 0, 0 } ) ){
            // strings[0] is logged on acceptance and strings[1] on rejection; callers must handle
            // the null returned for a nonzero status.
            logger.info(strings[0]);
            return NumberCodec.subArray( response, 4, response.length - 4 );
        }else{
            logger.info(strings[1]);
            return null;
        }
    }

    private byte[] readReply(GenericCommunicationChannel channel, long timeout) throws IOException {
        // Type 17 selects Blob17.wrap in ResponseReader.parseResponse, which is why this cast
        // holds for both fetchData and sendChecked.
        return ((Blob17) reader.receiveResponse(channel, 17, timeout)).getBytes();
    }

    // Reverses the XOR mask applied to the message strings.
    private static String unmask(String masked) {
        // The key repeats every five characters, so the character at position 7 uses the same key
        // as position 2; interning lets equal texts share one instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static{
        // The table must be filled before any instance logs; its two entries are the accept and
        // reject log texts used by sendChecked.
        strings = new String[]{ unmask(""), unmask("") };
        logger = LoggerFactory.getLogger();
    }
}
