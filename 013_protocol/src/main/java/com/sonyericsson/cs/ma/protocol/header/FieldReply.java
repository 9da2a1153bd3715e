package com.sonyericsson.cs.ma.protocol.header;

import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma.protocol.framing.FrameReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A text reply: the text between the start and end patterns of a frame, whose fields are separated
 * by spaces.
 */
public abstract class FieldReply extends ReplyReader {

    private byte[] payload;
    private String text = "";
    private String[] fields = new String[0];

    @Override
    public void parse(GenericCommunicationChannel channel) throws ResponseException, IOException {
        byte[] frame = FrameReader.readFrame(channel);
        int start = FrameReader.getStartPattern().length;
        int end = FrameReader.getEndPattern().length;
        if (frame.length < start + end) {
            throw new ResponseException(getClass().getSimpleName());
        }
        payload = frame;
        text = new String(frame, start, frame.length - start - end, StandardCharsets.US_ASCII).trim();
        fields = text.isEmpty() ? new String[0] : text.split(" +");
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public boolean isValid() {
        return payload != null;
    }

    /**
     * @return the text of the reply.
     */
    protected String getText() {
        return text;
    }

    /**
     * @return the field at the index, or "" if the reply has fewer fields.
     */
    protected String field(int index) {
        return index < fields.length ? fields[index] : "";
    }
}
