package com.sonyericsson.cs.ma.protocol.client.protrom.command;

import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Packet;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.PayloadPacket;
import com.sonyericsson.cs.ma.protocol.decoding.ProtocolConnection;

import java.io.IOException;

/**
 * A session with one address of the phone: sends session messages in packets to that address and
 * decodes the messages of the packets received.
 */
public class CommandSession {

    private final ProtocolConnection connection;
    private final byte address;
    private final byte destination;

    public CommandSession(final ProtocolConnection connection, final byte address, final byte destination) {
        this.connection = connection;
        this.address = address;
        this.destination = destination;
    }

    public void send(final com.sonyericsson.cs.ma.protocol.decoding.Message message, final long timeout) throws IOException {
        connection.sendFrame(message.toBytes(), destination, address, (byte) 0);
    }

    /**
     * @param timeout the time to wait for the packet, in milliseconds.
     * @return the message of the next packet.
     */
    public Message receive(final long timeout) throws IOException {
        Packet packet = connection.receiveFrame(timeout);
        if (!(packet instanceof PayloadPacket)) {
            throw new ProtocolException("Unexpected packet " + packet);
        }
        return com.sonyericsson.cs.ma.protocol.decoding.Message.decode(((PayloadPacket) packet).getPayload());
    }
}
