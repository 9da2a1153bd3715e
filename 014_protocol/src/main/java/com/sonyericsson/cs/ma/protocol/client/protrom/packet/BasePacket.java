package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

import com.sonyericsson.cs.ma.protocol.ProtocolViolationException;

/**
 * A packet of a message stream: type, subtype, extension flag and data. Type and subtype together
 * name the packet id: <code>type * 7 + subtype</code>, subtype 0 to 6 and ids 0 to 81; the two
 * variants of a message (ids n and n + 7) differ in the type only.
 */
public abstract class BasePacket implements Message {

    /** The number of subtypes per type. */
    private static final int SUBTYPES = 7;

    /** The highest packet id. */
    private static final int MAX_ID = 81;

    private final byte type;
    private final byte subtype;
    private final boolean extended;
    private final byte[] data;

    protected BasePacket(final byte type, final byte subtype, final boolean extended, final byte[] data) {
        this.type = type;
        this.subtype = subtype;
        this.extended = extended;
        this.data = data != null ? data : new byte[0];
    }

    public byte getType() {
        return type;
    }

    public byte getSubtype() {
        return subtype;
    }

    public boolean isExtended() {
        return extended;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * @return true if further packets of the same message follow this one.
     */
    public boolean hasMore() {
        return false;
    }

    /**
     * @return the bytes of this packet.
     */
    public abstract byte[] encode();

    /**
     * Combines type and subtype into a packet id.
     *
     * @throws IllegalArgumentException if they name no packet.
     */
    public static int toPacketId(final byte type, final byte subtype) {
        int t = type & 0xff;
        int s = subtype & 0xff;
        int id = t * SUBTYPES + s;
        if (s >= SUBTYPES || id > MAX_ID) {
            throw new IllegalArgumentException(t + "/" + s);
        }
        return id;
    }

    /**
     * @throws ProtocolViolationException if type and subtype name no packet.
     */
    protected static void validateType(final byte type, final byte subtype) throws ProtocolViolationException {
        try {
            toPacketId(type, subtype);
        } catch (IllegalArgumentException e) {
            throw new ProtocolViolationException(e.getMessage());
        }
    }

    protected static void appendText(final StringBuffer buffer, final String text) {
        buffer.append(text);
    }

    protected static void appendChar(final StringBuffer buffer, final int c) {
        buffer.append((char) c);
    }
}
