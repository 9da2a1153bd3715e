package com.sonyericsson.cs.ma.protocol.a2;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.ma.data.record.Record;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.client.RomProtocol;
import com.sonyericsson.cs.ma.protocol.commands.CounterProtocol;
import com.sonyericsson.cs.ma.protocol.commands.DeviceCommands;
import com.sonyericsson.cs.ma.protocol.option.ProtocolOption;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The A2 (classic) protocol: files go to the phone over the PROTROM packet session of
 * {@link RomProtocol}; counters and item sizes are units the phone reads with the argument request
 * of {@link DeviceCommands} (the area of the value, then its unit id in hex, as the index file
 * names it), answered with the value as a big-endian number. Trim-area records, file requests and
 * the SECS challenge and signature go as on S1, through the {@link S1Protocol} it holds.
 */
public class A2Protocol extends RomProtocol implements CounterProtocol {

    /** Areas of the values, hidden like the other protocol texts. */
    private static final String COUNTER = "";

    private static final String ITEM_SIZE = "";

    private static final String ITEM_LIMIT = "";

    private final DeviceCommands commands = new DeviceCommands();

    private final S1Protocol s1 = new S1Protocol();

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

    @Override
    public void writeRecordIndex(GenericCommunicationChannel channel, int index) throws IOException {
        s1.writeRecordIndex(channel, index);
    }

    @Override
    public List<Record> readRecords(GenericCommunicationChannel channel) throws IOException {
        return s1.readRecords(channel);
    }

    @Override
    public Record readRecord(GenericCommunicationChannel channel, long id) throws IOException {
        return s1.readRecord(channel, id);
    }

    @Override
    public void sendRequest(GenericCommunicationChannel channel, InputStream input, long size,
            ProtocolOption[] options, String name) throws IOException {
        s1.sendRequest(channel, input, size, options, name);
    }

    @Override
    public byte[] readRawPayload(GenericCommunicationChannel channel) throws IOException {
        return s1.readRawPayload(channel);
    }

    @Override
    public byte[] readCipherBlock(GenericCommunicationChannel channel, boolean start) throws IOException {
        return s1.readCipherBlock(channel, start);
    }

    @Override
    public byte[] writeBytes(byte[] data, GenericCommunicationChannel channel) throws IOException {
        return s1.writeBytes(data, channel);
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
