/*
 * Exercises DeviceCommandChannel. A write command built from payload bytes is framed and sent, a
 * STATUS_QUERY reply counts as confirmation, and readResponseData returns the answer payload
 * without its first two bytes. checkReady turns the status byte of an 'E' answer into a boolean
 * and throws for any other letter or frame type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;

import org.junit.jupiter.api.Test;

class DeviceCommandChannelTest {

    /**
     * Wraps the payload in a type 5 frame, the type the channel accepts as an answer. The
     * ready-check test shows that a type 6 frame is rejected.
     */
    private static byte[] answerFrame(byte... payload) {
        return new Frame(5, payload).toBytes();
    }

    @Test
    void aWriteCommandIsFramedConfirmedAndItsAnswerRead() throws Exception {
        // Writes longer than one byte are answered with STATUS_QUERY, which sendPacket takes as
        // confirmation; shorter writes get no reply.
        FakeDevice device = new FakeDevice(w -> w.length > 1 ? Command.STATUS_QUERY : null);
        DeviceCommandChannel channel = new DeviceCommandChannel(device);

        Frame command = channel.buildWriteCommand(new byte[] { 0x40, 0x41 });
        assertTrue(channel.sendPacket(command, true));
        // The answer payload is 2, 'O', then the data 7, 8, 9. readResponseData returns only the
        // bytes after the first two, giving {7, 8, 9}.
        device.send(answerFrame((byte) 2, (byte) 'O', (byte) 7, (byte) 8, (byte) 9));

        assertArrayEquals(new byte[] { 7, 8, 9 }, channel.readResponseData());
        // The framed command is checked byte for byte, ending with the 'C' marker and the two
        // payload bytes. Any change to the framing or header layout breaks this assertion.
        assertArrayEquals(new byte[] { 5, 0, 0, 0, 5, 1, 1, 'C', 0x40, 0x41 }, device.writes().get(0));
        assertArrayEquals(Command.STATUS_QUERY, device.writes().get(1));
    }

    @Test
    void aCommandThePhoneDoesNotConfirmFails() throws Exception {
        DeviceCommandChannel channel = new DeviceCommandChannel(new FakeDevice(w -> null));

        // With null replies the phone never confirms. With the confirm flag true, sendPacket
        // throws ProtocolException rather than returning false.
        assertThrows(ProtocolException.class, () -> channel.sendPacket(channel.buildPollCommand(), true));
    }

    @Test
    void theReadyCheckReadsTheStatusOfTheAnswerAndRejectsOtherAnswers() throws Exception {
        FakeDevice device = new FakeDevice(w -> null);
        DeviceCommandChannel channel = new DeviceCommandChannel(device);

        // Each send queues one answer for the next checkReady call. Status 0 gives true, status 1
        // gives false, the letter 'O' in place of 'E' throws, and a type 6 frame throws even with
        // a valid body.
        device.send(answerFrame((byte) 2, (byte) 'E', (byte) 0));
        assertTrue(channel.checkReady());
        device.send(answerFrame((byte) 2, (byte) 'E', (byte) 1));
        assertEquals(false, channel.checkReady());
        device.send(answerFrame((byte) 2, (byte) 'O', (byte) 0));
        assertThrows(ProtocolException.class, channel::checkReady);
        device.send(new Frame(6, new byte[] { 2, 'E', 0 }).toBytes());
        assertThrows(ProtocolException.class, channel::checkReady);
    }
}
