package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A packet of the paged data protocol. The header holds the packet type, a flags byte (bit 0: the
 * packet is a reply), the part id, the number of parts, a status and the body length as two
 * big-endian bytes; the body holds a code byte followed by the payload.
 */
public class Packet {

    /** Length of the header. */
    public static final int HEADER_LENGTH = 7;

    private static final int MAX_BODY_LENGTH = 0xFFFF;

    private final Header header;

    private final Body body;

    /**
     * Builds a packet to send.
     *
     * @throws ProtocolException when the body is empty or too long
     */
    public Packet(byte type, byte[] body, boolean reply, byte partId, byte maxPartId) throws ProtocolException {
        if (body == null || body.length == 0 || body.length > MAX_BODY_LENGTH) {
            throw new ProtocolException("Bad body length " + (body == null ? 0 : body.length));
        }
        this.header = new Header(type, (byte) (reply ? 1 : 0), partId, maxPartId, (byte) 0);
        this.body = new Body(body);
    }

    /**
     * Parses a received packet.
     *
     * @throws ProtocolException when the bytes are shorter than the header or the body length
     *             does not match
     */
    public Packet(byte[] packet) throws ProtocolException {
        if (packet == null || packet.length < HEADER_LENGTH + 1) {
            throw new ProtocolException("Short packet: " + (packet == null ? 0 : packet.length));
        }
        int length = ((packet[5] & 0xFF) << 8) | (packet[6] & 0xFF);
        if (length != packet.length - HEADER_LENGTH || length == 0) {
            throw new ProtocolException("Body length " + length + " in a packet of " + packet.length);
        }
        this.header = new Header(packet[0], packet[1], packet[2], packet[3], packet[4]);
        byte[] bytes = new byte[length];
        System.arraycopy(packet, HEADER_LENGTH, bytes, 0, length);
        this.body = new Body(bytes);
    }

    /**
     * Reads one packet from the channel: the header, then the body its length gives.
     *
     * @throws ProtocolException when the channel fails or the packet is malformed
     */
    public static Packet read(GenericCommunicationChannel channel) throws ProtocolException {
        try {
            byte[] head = channel.readBytes(HEADER_LENGTH);
            int length = ((head[5] & 0xFF) << 8) | (head[6] & 0xFF);
            byte[] packet = new byte[HEADER_LENGTH + length];
            System.arraycopy(head, 0, packet, 0, HEADER_LENGTH);
            if (length > 0) {
                System.arraycopy(channel.readBytes(length), 0, packet, HEADER_LENGTH, length);
            }
            return new Packet(packet);
        } catch (IOException e) {
            throw new ProtocolException("Packet not read: " + e.getMessage());
        }
    }

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    /**
     * @return the packet as sent on the channel
     */
    public byte[] toBytes() {
        byte[] bytes = body.bytes;
        byte[] packet = new byte[HEADER_LENGTH + bytes.length];
        packet[0] = header.type;
        packet[1] = header.flags;
        packet[2] = header.partId;
        packet[3] = header.maxPartId;
        packet[4] = header.status;
        packet[5] = (byte) (bytes.length >> 8);
        packet[6] = (byte) bytes.length;
        System.arraycopy(bytes, 0, packet, HEADER_LENGTH, bytes.length);
        return packet;
    }

    /**
     * The header of a packet.
     */
    public static class Header {

        private final byte type;

        private final byte flags;

        private final byte partId;

        private final byte maxPartId;

        private final byte status;

        Header(byte type, byte flags, byte partId, byte maxPartId, byte status) {
            this.type = type;
            this.flags = flags;
            this.partId = partId;
            this.maxPartId = maxPartId;
            this.status = status;
        }

        public byte getType() {
            return type;
        }

        public boolean isReply() {
            return (flags & 1) != 0;
        }

        public byte getPartId() {
            return partId;
        }

        public byte getMaxPartId() {
            return maxPartId;
        }

        public byte getStatus() {
            return status;
        }
    }

    /**
     * The body of a packet: a code and the payload after it.
     */
    public static class Body {

        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte getCode() {
            return bytes[0];
        }

        public byte[] getPayload() {
            byte[] payload = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, payload, 0, payload.length);
            return payload;
        }
    }
}
