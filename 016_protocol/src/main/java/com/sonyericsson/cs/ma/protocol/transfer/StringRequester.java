package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.codec.values.ByteArrayValue;
import com.sonyericsson.cs.ma.protocol.codec.values.FlagValue;
import com.sonyericsson.cs.ma.protocol.codec.values.IntValue;
import com.sonyericsson.cs.ma.protocol.frame.Frame;
import com.sonyericsson.cs.ma.protocol.frame.PropertiesParser;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the phone's property list and single replies, and writes numbers and texts to it.
 */
public class StringRequester {

    private final ResponseReader reader = new ResponseReader();

    /**
     * A reply of the phone: its payload, which may hold a property list.
     */
    public static class Reply {

        private final byte[] data;

        Reply(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public Properties getProperties() throws FrameTooLargeException {
            return PropertiesParser.parse(data);
        }
    }

    /**
     * @return the value of the named property of the phone, or null if it has none.
     */
    public String request(GenericCommunicationChannel channel, String name, long timeout) throws IOException {
        return readInfo(channel, timeout).getProperties().getProperty(name);
    }

    /**
     * Asks the phone for its property list (a type 7 request) and reads the reply.
     */
    public Reply readInfo(GenericCommunicationChannel channel, long timeout) throws IOException {
        reader.sendBlocks(channel, new FlagValue(), timeout);
        return readPayload(channel, timeout);
    }

    /**
     * Reads the next reply frame of the phone.
     */
    public Reply readPayload(GenericCommunicationChannel channel, long timeout) throws IOException {
        channel.setReadTimeout(timeout);
        Frame frame = Frame.read(channel, PropertyReader.getInstance().forChannel(channel).getReadBufferSize());
        return new Reply(frame.getPayload());
    }

    public void writeInt(GenericCommunicationChannel channel, int value, long timeout) throws IOException {
        reader.sendBlocks(channel, new IntValue(value), timeout);
        reader.receiveResponse(channel, 4, timeout);
    }

    public void writeString(GenericCommunicationChannel channel, String value, long timeout) throws IOException {
        reader.sendBlocks(channel, new ByteArrayValue(value.getBytes(StandardCharsets.ISO_8859_1)), timeout);
        reader.receiveResponse(channel, 16, timeout);
    }

    public byte[] readEncoded(GenericCommunicationChannel channel, long timeout) throws IOException {
        return readPayload(channel, timeout).getData();
    }

    public String readText(GenericCommunicationChannel channel, long timeout) throws IOException {
        return new String(readEncoded(channel, timeout), StandardCharsets.ISO_8859_1);
    }

    public String readAltText(GenericCommunicationChannel channel, long timeout) throws IOException {
        return new String(readEncoded(channel, timeout), StandardCharsets.UTF_16BE);
    }
}
