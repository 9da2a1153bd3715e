package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * The phone's end of a packet exchange between the server and the phone. The escape byte switches
 * the phone in and out of the exchange; each packet, either way, is the escape byte, the length in
 * two big-endian bytes and the packet. An empty answer asks for the exchange to start over.
 */
class ChannelSender {

    private final RetryingBlockCommand command;

    private final GenericCommunicationChannel channel;

    ChannelSender(RetryingBlockCommand command, GenericCommunicationChannel channel) {
        this.command = command;
        this.channel = channel;
    }

    /** @return true when the phone took the switch into the exchange */
    boolean start() throws IOException {
        channel.emptyRxBuffer();
        return channel.writeBytes(RetryingBlockCommand.getEscapeBytes());
    }

    boolean send(byte[] packet) throws IOException {
        byte[] frame = new byte[3 + packet.length];
        frame[0] = RetryingBlockCommand.getEscapeBytes()[0];
        frame[1] = (byte) (packet.length >> 8);
        frame[2] = (byte) packet.length;
        System.arraycopy(packet, 0, frame, 3, packet.length);
        return channel.writeBytes(frame);
    }

    byte[] receive() throws IOException, RetryException {
        byte[] head = channel.readBytes(3);
        if (head[0] != RetryingBlockCommand.getEscapeBytes()[0]) {
            throw new IOException(command.getName() + ": not a packet " + Integer.toHexString(head[0] & 0xFF));
        }
        int length = ((head[1] & 0xFF) << 8) | (head[2] & 0xFF);
        if (length == 0) {
            throw new RetryException(command.getName() + ": empty answer");
        }
        return channel.readBytes(length);
    }

    /** Switches the phone out of the exchange. */
    static void close(ChannelSender sender) throws IOException {
        sender.channel.writeBytes(RetryingBlockCommand.getEscapeBytes());
    }
}
