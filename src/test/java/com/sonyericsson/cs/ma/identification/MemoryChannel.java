/*
 * Fakes a device channel for identification tests. feed queues reply bytes ahead of time,
 * readBytes takes them one by one until a deadline, and writes collect in the public written
 * buffer. close makes pending and later reads and writes fail. Because reads poll in short steps
 * and check the closed flag each time, a close from another thread, such as a watchdog, ends a
 * blocked read within a few milliseconds.
 */
package com.sonyericsson.cs.ma.identification;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test double: a channel whose device replies are fed in advance and whose writes are recorded.
 * A read waits for fed bytes up to the read timeout (capped by maxWaitMillis) and fails once the
 * channel is closed.
 */
public class MemoryChannel implements GenericCommunicationChannel {

    /**
     * Public so tests can compare every written byte with an expected array.
     */
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final LinkedBlockingQueue<Byte> input = new LinkedBlockingQueue<>();
    private final VidPid vidPid;
    private final long maxWaitMillis;
    /**
     * Volatile because a read loop running on one thread must see a close made from another
     * thread.
     */
    private volatile boolean closed;
    /**
     * Combined with maxWaitMillis: a read waits for the smaller of the two.
     */
    private long readTimeout = 30000L;

    public MemoryChannel(final VidPid vidPid, final long maxWaitMillis) {
        this.vidPid = vidPid;
        this.maxWaitMillis = maxWaitMillis;
    }

    public void feed(final byte... bytes) {
        for (byte b : bytes) {
            input.add(b);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void open() {
        closed = false;
    }

    @Override
    public boolean close() {
        closed = true;
        return true;
    }

    @Override
    public boolean setBaudrate(final int rate) {
        return true;
    }

    @Override
    public boolean setXonXoff(final boolean on) {
        return true;
    }

    @Override
    public int getChannelIndex() {
        return 0;
    }

    @Override
    public boolean emptyRxBuffer() {
        input.clear();
        return true;
    }

    @Override
    public int getMaxBufferSize() {
        return 512;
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
        return vidPid;
    }

    @Override
    public void setReadTimeout(final long timeout) {
        // Zero or negative timeouts fall back to the 30000 ms default.
        readTimeout = timeout > 0 ? timeout : 30000L;
    }

    @Override
    public byte[] readBytes(final int count) throws IOException {
        byte[] out = new byte[count];
        // One deadline covers the whole call, not each byte. With maxWaitMillis 50, a read of 10
        // bytes when only 3 are fed fails after about 50 ms, and the 3 bytes it already took are
        // gone.
        long deadline = System.currentTimeMillis() + Math.min(readTimeout, maxWaitMillis);
        for (int i = 0; i < count; i++) {
            Byte b = null;
            while (b == null) {
                if (closed) {
                    throw new IOException("closed");
                }
                if (System.currentTimeMillis() >= deadline) {
                    throw new IOException("read timeout");
                }
                try {
                    // Short polls keep the loop checking the closed flag and the deadline.
                    b = input.poll(5, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            out[i] = b;
        }
        return out;
    }

    @Override
    public boolean writeBytes(final byte[] bytes) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        written.write(bytes);
        return true;
    }
}
