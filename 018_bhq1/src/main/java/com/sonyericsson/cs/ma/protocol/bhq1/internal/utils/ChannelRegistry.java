/*
 * Adapts the channel-accessor contract to one shared session object, and is obtained through a
 * lazily created singleton. Each read, write, flag and readiness call passes a channel index on to
 * the session. Channel addresses are fetched from the session on first request and kept in a
 * per-channel map until removeChannel drops them. Only getInstance is synchronized; the address
 * map is not.
 */
package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.ChannelAccessor;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This is a lightweight class for mapping channel index and metadata with it.
 */
public class ChannelRegistry extends ChannelAccessor {
    private static final String logPrefix;
    /**
     * Keys are channel objects, so lookups depend on their equals and hashCode.
     */
    private Map<GenericCommunicationChannel, String> channelNames;
    /**
     * Captured once when the registry is built; every forwarding method uses this same reference.
     */
    private ChannelSession session = ChannelSession.getInstance();
    private static ChannelRegistry instance;
    private static Logger logger = LoggerFactory.getLogger();
    static {
        // The prefix is stored XOR-encoded and decoded once at class load.
        char[] data = "".toCharArray();
        // Each character is XORed with a key picked by its position modulo 5, so index 7 uses the
        // key for case 2.
        for (int index = 0; index < data.length; index++) {
            data[index] ^= getKey(index);
        }
        // Interning lets the decoded prefix be shared as a single string instance.
        logPrefix = (new String(data)).intern();

    }
    private ChannelRegistry() {
        channelNames = new HashMap<GenericCommunicationChannel, String>();
    }

    private static char getKey(int index) {
        switch (index % 5) {
        case 0:
            return 20;
        case 1:
            return 15;
        case 2:
            return 39;
        case 3:
            return 50;
        default:
            return 56;
        }
    }

    @Override
    public byte[] getHeader() {
        // A new array is built on each call, so a caller can change the returned header without
        // affecting later calls.
        byte[] header = { (byte) 0, (byte) 0x97, (byte) 0x87, (byte) 0x84,
                (byte) 0x7d };
        header[0] = 0;
        return header;
    }

    /**
     * 
     * Factory method for instance creation only when required
     * 
     * @return Only operating instance
     */
    public static synchronized ChannelRegistry getInstance() {
        // Runs inside the synchronized method, so two threads calling first cannot each create
        // their own registry.
        if (instance == null) {
            instance = new ChannelRegistry();
        }
        return instance;
    }



    /**
     * Returns the address of the channel; it is looked up once and then cached.
     */
    public String getAddress(GenericCommunicationChannel communicationChannel)
            throws CommunicationException {
        // A null address from the session is cached as well, and containsKey then keeps later
        // calls from asking the session again.
        if (!channelNames.containsKey(communicationChannel)) {
            String name = session.getAddress(communicationChannel
                    .getChannelIndex());
            channelNames.put(communicationChannel, name);
            // Logged only on the first lookup for a channel.
            logger.debug(logPrefix + name);
        }

        return channelNames.get(communicationChannel);
    }

    public byte[] getChannelData(
            GenericCommunicationChannel communicationChannel)
            throws CommunicationException {
        // Not cached, unlike getAddress; every call queries the session.
        return session
                .getChannelData(communicationChannel.getChannelIndex());
    }

    @Override
    public boolean checkFlag(int channelIndex, int flag)
            throws CommunicationException {
        return session.checkFlag(channelIndex, flag);
    }

    @Override
    public byte[] readData(int channelIndex, int length)
            throws CommunicationException {
        return session.readData(channelIndex, length);
    }

    @Override
    public boolean writeData(int channelIndex, int size, byte[] data)
            throws CommunicationException {
        return session.writeData(channelIndex, size, data);
    }

    @Override
    public boolean isReady(GenericCommunicationChannel communicationChannel)
            throws IOException {
        return session.isReady(communicationChannel.getChannelIndex());
    }

    @Override
    public boolean isAvailable(GenericCommunicationChannel communicationChannel)
            throws IOException {
        return session.abortTransfer(communicationChannel.getChannelIndex());
    }



    /**
     * Forgets the cached address of the channel.
     */
    public void removeChannel(GenericCommunicationChannel communicationChannel) {
        // The next getAddress for this channel queries the session again; removing an unknown
        // channel has no effect.
        channelNames.remove(communicationChannel);
    }

}
