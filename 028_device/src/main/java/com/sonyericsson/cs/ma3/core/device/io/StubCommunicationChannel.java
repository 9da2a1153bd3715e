/*
 * Fills the hardware hooks with inert results: writes, buffer emptying and line settings report
 * false, reads return null, so readNextByte throws, and the buffer size is zero.
 */
package com.sonyericsson.cs.ma3.core.device.io;

/**
 * Channel base whose I/O operations do nothing.
 */
public abstract class StubCommunicationChannel extends GenericCommunicationChannelImpl {
    protected StubCommunicationChannel(String uid, String name) {
        super(uid, name);
    }

    @Override
    protected boolean internalWriteBytes(final byte[] bytesToWrite) {
        return false;
    }

    @Override
    public boolean internalEmptyRxBuffer(){return false;}

    @Override
    public boolean setBaudrate(int rate) {
        return false;
    }

    @Override
    public boolean setXonXoff(boolean on) {
        return false;
    }

    @Override
    protected byte[] internalReadBytes(long timeout) {
        return null;
    }

    @Override
    protected int channelMaxBufferSize() {
        // With 0 here, a non-empty write splits into an empty first part whose stub write returns
        // false, so the rest is never written.
        return 0;
    }
}
