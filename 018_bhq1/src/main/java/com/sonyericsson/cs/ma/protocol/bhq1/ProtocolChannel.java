/*
 * A communication channel tied to a fixed numeric index, which getChannelIndex reports to the
 * registry calls. Opening and closing are forwarded to the channel's own BhqProtocol, which passes
 * this channel on. It also holds retryCount, the static counter that BhqProtocol reads and raises.
 */
package com.sonyericsson.cs.ma.protocol.bhq1;

import com.sonyericsson.cs.ma3.core.device.io.StubCommunicationChannel;

import java.io.IOException;

public class ProtocolChannel extends StubCommunicationChannel {
    private int channelIndex;
    private BhqProtocol protocol;
    /**
     * Read by clearNvItems and writeNvItem, and raised by writeNvItem while BhqProtocol.pollCount
     * is nonzero.
     */
    public static int retryCount;

    public ProtocolChannel(final int channelIndex, final String id, final String name) throws IOException {
        super(id, name);
        this.channelIndex = channelIndex;
        this.protocol = new BhqProtocol();
    }

    @Override
    protected void internalOpen() throws IOException {
        this.protocol.open(this);
    }

    @Override
    protected boolean internalClose() throws IOException {
        return this.protocol.close(this);
    }

    @Override
    public int getChannelIndex() {
        return this.channelIndex;
    }
}
