package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.EOFException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

/**
 * Test double of a phone on a channel: every write is kept and handed to the phone, whose answer
 * becomes readable. Reading more than there is fails like a read timeout.
 */
public class FakeDevice implements GenericCommunicationChannel {

    private final Function<byte[], byte[]> phone;

    private final Deque<Byte> readable = new ArrayDeque<Byte>();

    private final List<byte[]> writes = new ArrayList<byte[]>();

    private final List<Integer> baudRates = new ArrayList<Integer>();

    /**
     * @param phone gives the answer to each write (null or empty: no answer)
     */
    public FakeDevice(Function<byte[], byte[]> phone) {
        this.phone = phone;
    }

    /**
     * Makes bytes readable as if the phone had sent them unasked.
     */
    public FakeDevice send(byte[] bytes) {
        for (byte b : bytes) {
            readable.add(b);
        }
        return this;
    }

    public List<byte[]> writes() {
        return writes;
    }

    public List<Integer> baudRates() {
        return baudRates;
    }

    @Override
    public byte[] readBytes(int numberOfBytesToRead) throws EOFException {
        if (readable.size() < numberOfBytesToRead) {
            readable.clear();
            throw new EOFException("no answer");
        }
        byte[] b = new byte[numberOfBytesToRead];
        for (int i = 0; i < b.length; i++) {
            b[i] = readable.poll();
        }
        return b;
    }

    @Override
    public boolean writeBytes(byte[] bytes) {
        writes.add(bytes.clone());
        byte[] answer = phone.apply(bytes);
        if (answer != null) {
            send(answer);
        }
        return true;
    }

    @Override
    public boolean setBaudrate(int rate) {
        baudRates.add(rate);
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
        return "fake";
    }

    @Override
    public String getDeviceDescription() {
        return "fake";
    }

    @Override
    public VidPid getVidPid() {
        return null;
    }

    @Override
    public void setReadTimeout(long readTimeout) {
    }
}
