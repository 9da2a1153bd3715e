/*
 * Drives ChannelProtocol.getProperty over a FakeDevice whose replies depend on the bytes written.
 * The client writes a request frame, then acknowledges the answer it reads. The test expects "v1"
 * to be taken from a type 0x1E answer frame, and expects ProtocolException when the phone answers
 * 0x15 or sends a frame of another type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;

import org.junit.jupiter.api.Test;

class ChannelProtocolTest {

    // The answer to a property request: status, two bytes, a number and the text.
    private static byte[] answer() {
        return new Frame(0x1E, new byte[] { 0, 1, 2, 0, 0, 1, 0, 'v', '1' }).toBytes();
    }

    @Test
    void thePropertyIsRequestedAcknowledgedAndReadFromTheAnswer() throws Exception {
        // Writes longer than one byte, such as the request frame, get ACK followed by the answer.
        // A single-byte write, such as the client's own ACK, gets null, so nothing more is queued.
        FakeDevice device = new FakeDevice(w -> w.length > 1 ? ByteUtils.concat(Command.ACK, answer()) : null);

        assertEquals("v1", new ChannelProtocol(device).getProperty(null));
        // The first write must equal the frame CommandBuilder makes from bytes 1 and 1, and the
        // second write is the client acknowledging the answer.
        assertArrayEquals(CommandBuilder.createFrame((byte) 1, (byte) 1).toBytes(), device.writes().get(0));
        assertArrayEquals(Command.ACK, device.writes().get(1));
    }

    @Test
    void aRequestThePhoneRefusesFails() {
        FakeDevice device = new FakeDevice(w -> new byte[] { 0x15 });

        assertThrows(ProtocolException.class, () -> new ChannelProtocol(device).getProperty(null));
    }

    @Test
    void anAnswerOfAnotherTypeFails() {
        // Here the phone acknowledges, but the frame type 0x1F differs from the 0x1E property
        // answer. It is the type check, not the refusal path, that must raise the exception.
        FakeDevice device = new FakeDevice(w -> ByteUtils.concat(Command.ACK, new Frame(0x1F, new byte[7]).toBytes()));

        assertThrows(ProtocolException.class, () -> new ChannelProtocol(device).getProperty(null));
    }
}
