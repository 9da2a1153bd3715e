/*
 * Channel whose open and close do nothing and which counts its constructions; each instance
 * reports that shared running count as its index, and I/O falls to the stub base.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * A simple indexed channel.
 */
public class IndexedCommunicationChannel extends StubCommunicationChannel {
    private static int instanceCount = 0;

    public IndexedCommunicationChannel(String deviceId, String name) throws IOException {
        super(deviceId, name);
        instanceCount++;
    }



    @Override
    protected void internalOpen() {
    }


    @Override
    public int getChannelIndex() {
        return instanceCount;
    }

    @Override
    protected boolean internalClose() {return true;}
}
