package com.sonyericsson.cs.ma.protocol.a2;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.client.RomProtocol;
import com.sonyericsson.cs.ma.protocol.commands.CounterProtocol;
import com.sonyericsson.cs.ma.protocol.commands.DeviceCommands;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * The A2 (classic) protocol: files go to the phone over the PROTROM packet session of
 * {@link RomProtocol}; counters and item sizes are units the phone reads with the argument request
 * of {@link DeviceCommands} (the area of the value, then its unit id in hex, as the index file
 * names it), answered with the value as a big-endian number.
 */
public class A2Protocol extends RomProtocol implements CounterProtocol {

    /** Areas of the values, hidden like the other protocol texts. */
    private static final String COUNTER = "";

    private static final String ITEM_SIZE = "";

    private static final String ITEM_LIMIT = "";

    private final DeviceCommands commands = new DeviceCommands();

    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.PROTOCOL_A2;
    }

    /** @return the protocol version the phone's loader reports */
    public String readProtocolInfo(GenericCommunicationChannel channel) throws IOException {
        return getVersionNumber(channel);
    }

    @Override
    public long readCounter(GenericCommunicationChannel channel, String name) throws IOException {
        return request(channel, COUNTER, name);
    }

    @Override
    public long readItemSize(GenericCommunicationChannel channel, String itemId) throws IOException {
        return request(channel, ITEM_SIZE, itemId);
    }

    @Override
    public long readItemLimit(GenericCommunicationChannel channel, String counter) throws IOException {
        return request(channel, ITEM_LIMIT, counter);
    }

    private long request(GenericCommunicationChannel channel, String area, String unit) throws IOException {
        byte[] answer;
        try {
            answer = commands.requestWithArgs(channel, area, unit);
        } catch (NumberFormatException e) {
            throw new IOException("Not a unit id: " + unit);
        }
        if (answer.length == 0 || answer.length > 8) {
            throw new IOException("Not a value: " + answer.length + " bytes");
        }
        return ByteConverter.toLong(answer, false);
    }
}
