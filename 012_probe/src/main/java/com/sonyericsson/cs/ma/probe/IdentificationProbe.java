package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.generic.util.ByteArrayUtil;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

public abstract class IdentificationProbe {

    public abstract IdentificationHandler identify(GenericCommunicationChannel channel) throws IOException;

    /**
     * Empties the receive buffer and sends a command
     *
     * @param message the command to send
     * @return true if the command was written
     */
    protected boolean sendAndClear(byte[] message, GenericCommunicationChannel ch) throws IOException {

        ch.emptyRxBuffer();
        return ch.writeBytes(message);
    }

    /**
     * Tries to read until the timeout is reached or minimum length is reached
     *
     * @param timeout timeout in millisecond
     * @param minLength minimum message size to reach
     * @return the message or part of it if minLength is not reached
     * @throws IOException if reading fails
     */
    @SuppressWarnings("boxing")
    protected byte[] readWithTimeout(int timeout, int minLength, GenericCommunicationChannel channel) throws IOException {

        boolean compareLength = (minLength > 0);
        boolean timeoutReached = false;
        long startTime = System.currentTimeMillis();
        byte[] received = new byte[]{};

        channel.setReadTimeout(timeout);

        // read until the timeout occurs or the minimum length is reached
        while ((System.currentTimeMillis() < (startTime + timeout)) && !timeoutReached) {

            byte[] current = channel.readBytes(1);

            if (current != null) {
                received = ByteArrayUtil.concat(received, current);

                if (compareLength && (received.length >= minLength)) {
                    timeoutReached = true;
                }
            }
        }

        return received;
    }

}
