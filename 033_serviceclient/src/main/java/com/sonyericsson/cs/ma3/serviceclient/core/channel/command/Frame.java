package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A frame of the command channel: a header of one type byte and the payload length as four
 * big-endian bytes, followed by the payload.
 */
public class Frame {

    /** Length of the header: type and payload length. */
    public static final int HEADER_LENGTH = 5;

    private final Header header;

    private final byte[] payload;

    public Frame(int type, byte[] payload) {
        this.header = new Header((byte) type, payload.length);
        this.payload = payload;
    }

    /**
     * Parses a frame from its bytes as sent on the channel: the payload is what follows the header.
     *
     * @throws ProtocolException when the bytes are shorter than the header
     */
    public Frame(byte[] bytes) throws ProtocolException {
        if (bytes.length < HEADER_LENGTH) {
            throw new ProtocolException("Short frame: " + bytes.length);
        }
        this.payload = new byte[bytes.length - HEADER_LENGTH];
        System.arraycopy(bytes, HEADER_LENGTH, payload, 0, payload.length);
        this.header = new Header(bytes[0], payload.length);
    }

    /**
     * Reads one frame from the channel.
     *
     * @throws ProtocolException when the channel fails or the header gives a negative length
     */
    public static Frame read(GenericCommunicationChannel channel) throws ProtocolException {
        try {
            byte[] head = channel.readBytes(HEADER_LENGTH);
            int length = ((head[1] & 0xFF) << 24) | ((head[2] & 0xFF) << 16) | ((head[3] & 0xFF) << 8)
                    | (head[4] & 0xFF);
            if (length < 0) {
                throw new ProtocolException("Bad frame length " + Integer.toHexString(length));
            }
            byte[] payload = length == 0 ? new byte[0] : channel.readBytes(length);
            return new Frame(head[0], payload);
        } catch (IOException e) {
            throw new ProtocolException("Frame not read: " + e.getMessage());
        }
    }

    public Header getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * @return the payload read as the answer to a property request
     * @throws ProtocolException when the payload is too short for an answer
     */
    public ResponseMessage getContent() throws ProtocolException {
        return new ResponseMessage(payload);
    }

    /**
     * @return the frame as sent on the channel
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[HEADER_LENGTH + payload.length];
        bytes[0] = header.getType();
        bytes[1] = (byte) (payload.length >> 24);
        bytes[2] = (byte) (payload.length >> 16);
        bytes[3] = (byte) (payload.length >> 8);
        bytes[4] = (byte) payload.length;
        System.arraycopy(payload, 0, bytes, HEADER_LENGTH, payload.length);
        return bytes;
    }

    /**
     * The header of a frame.
     */
    public static class Header {

        private final byte type;

        private final int length;

        Header(byte type, int length) {
            this.type = type;
            this.length = length;
        }

        public byte getType() {
            return type;
        }

        public int getLength() {
            return length;
        }
    }
}
