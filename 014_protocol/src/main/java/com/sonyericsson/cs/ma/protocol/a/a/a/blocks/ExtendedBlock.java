package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * An extended packet of a version other than 0: its packet id and version; its body is kept as read.
 */
public class ExtendedBlock extends BaseByteMessage implements Writable {

    private final int version;

    private ExtendedBlock(final int packetId, final int version, final byte[] data) {
        super(packetId, true, data);
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public static ExtendedBlock read(final int packetId, final InputStream stream, final int version) throws IOException {
        return new ExtendedBlock(packetId, version, readAll(stream));
    }
}
