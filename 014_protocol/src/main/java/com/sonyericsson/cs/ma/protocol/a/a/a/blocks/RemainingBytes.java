/*
 * Takes every byte left in a stream, with no length or content check, and writes them back
 * unchanged. An empty stream gives an empty array. The constructor is private, so read is the only
 * way to create an instance.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.InvalidValueException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RemainingBytes extends BaseMessage implements Writable {
    private byte[] data;

    private RemainingBytes(byte[] data) throws InvalidValueException {
        super(80, true);
        this.data = data;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes affect writeTo.
     */
    public byte[] getData() {
        return this.data;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.data);
    }

    public static RemainingBytes read(InputStream stream) throws IOException {
        ByteArrayOutputStream av_stream = new ByteArrayOutputStream();
        StreamUtils.copy(stream, av_stream, 1024, false);
        byte[] data = av_stream.toByteArray();
        return new RemainingBytes(data);
    }
}
