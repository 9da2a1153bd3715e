/*
 * Tests queue one reply per expected write, in order, and afterwards check written(), writes() and
 * unread(). Reads never block, since setReadTimeout does nothing and readBytes either returns at
 * once or throws.
 */
package com.sonyericsson.cs.ma.protocol;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Test double of a channel to a phone: what the phone "sends" is either readable at once
 * ({@link #feed}) or becomes readable after the next write ({@link #reply}, one per write); all
 * written bytes are kept. Reading more than there is fails like a read timeout.
 */
public class MemoryChannel implements GenericCommunicationChannel {

    private final Deque<Byte> readable = new ArrayDeque<Byte>();
    private final Deque<byte[]> replies = new ArrayDeque<byte[]>();
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /**
     * Counts writeBytes calls, not bytes.
     */
    private int writes;

    public MemoryChannel feed(byte[] bytes) {
        for (byte b : bytes) {
            readable.add(b);
        }
        return this;
    }

    public MemoryChannel reply(byte[] bytes) {
        replies.add(bytes);
        return this;
    }

    public byte[] written() {
        return written.toByteArray();
    }

    public int writes() {
        return writes;
    }

    public int unread() {
        return readable.size();
    }

    @Override
    public byte[] readBytes(int numberOfBytesToRead) throws EOFException {
        if (readable.size() < numberOfBytesToRead) {
            // Clearing on failure drops any partial data, so a later read starts from an empty
            // buffer unless a write releases a reply.
            readable.clear();
            throw new EOFException("no reply");
        }
        byte[] b = new byte[numberOfBytesToRead];
        for (int i = 0; i < b.length; i++) {
            // The size check above guarantees that poll finds a byte, so unboxing never sees null.
            b[i] = readable.poll();
        }
        return b;
    }

    @Override
    public boolean writeBytes(byte[] bytes) {
        written.write(bytes, 0, bytes.length);
        writes++;
        // Writes beyond the queued replies release nothing.
        if (!replies.isEmpty()) {
            // The reply is added after the write is recorded, so only reads made after this write
            // can see it.
            feed(replies.poll());
        }
        return true;
    }

    @Override
    public boolean emptyRxBuffer() {
        readable.clear();
        return true;
    }

    @Override
    public void open() {
    }

    @Override
    public boolean close() {
        return true;
    }

    @Override
    public boolean setBaudrate(int rate) {
        return true;
    }

    @Override
    public boolean setXonXoff(boolean on) {
        return true;
    }

    @Override
    public int getChannelIndex() {
        return 0;
    }

    @Override
    public int getMaxBufferSize() {
        return 4096;
    }

    @Override
    public String getDeviceInstanceID() {
        return "memory";
    }

    @Override
    public String getDeviceDescription() {
        return "memory";
    }

    @Override
    public VidPid getVidPid() {
        return null;
    }

    @Override
    public void setReadTimeout(long readTimeout) {
    }
}
