package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.ma.protocol.codec.values.ModeValue;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Lets the phone encrypt and decrypt data: the mode is selected (1 encrypt, 2 decrypt), then the
 * data is exchanged for the phone's result.
 */
public class CipherChannel {

    private final TransferClient client = new TransferClient();
    private final PacketExchange exchange = new PacketExchange();

    /**
     * @param select true to select the encrypt mode first.
     */
    public byte[] encrypt(GenericCommunicationChannel channel, boolean select, byte[] data, long timeout) throws IOException {
        return run(channel, select, ModeValue.MODE_ONE, data, timeout);
    }

    /**
     * @param select true to select the decrypt mode first.
     */
    public byte[] decrypt(GenericCommunicationChannel channel, boolean select, byte[] data, long timeout) throws IOException {
        return run(channel, select, ModeValue.MODE_TWO, data, timeout);
    }

    /**
     * Reads the phone's pending cipher block.
     *
     * @param start true to start the transfer first.
     */
    public byte[] readBlock(GenericCommunicationChannel channel, boolean start, long timeout) throws IOException {
        if (start) {
            client.sendStart(channel, timeout);
        }
        return exchange.fetchData(channel, timeout);
    }

    private byte[] run(GenericCommunicationChannel channel, boolean select, int mode, byte[] data, long timeout) throws IOException {
        if (select) {
            client.sendSelection(channel, mode, timeout);
        }
        return exchange.exchangeBytes(channel, data, timeout);
    }
}
