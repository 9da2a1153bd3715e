package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BasePacket;

/**
 * A packet of an extended message: it carries the version of the message, and tells whether more
 * packets of the message follow. Raw form: type, subtype, 1, version (4 bytes, least significant
 * first), more flag, data.
 */
public class ExtendedBlock extends BasePacket {

    private final int version;
    private final boolean more;

    public ExtendedBlock(final byte type, final byte subtype, final int version, final boolean more, final byte[] data) {
        super(type, subtype, true, data);
        this.version = version;
        this.more = more;
    }

    /**
     * @return the version of the extended message.
     */
    public int getLength() {
        return version;
    }

    @Override
    public boolean hasMore() {
        return more;
    }

    @Override
    public byte[] encode() {
        byte[] data = getData();
        byte[] b = new byte[8 + data.length];
        b[0] = getType();
        b[1] = getSubtype();
        b[2] = 1;
        for (int i = 0; i < 4; i++) {
            b[3 + i] = (byte) (version >>> (8 * i));
        }
        b[7] = (byte) (more ? 1 : 0);
        System.arraycopy(data, 0, b, 8, data.length);
        return b;
    }
}
