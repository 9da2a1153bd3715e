/*
 * Feeds probes short byte sequences over a MemoryChannel and checks their replies or failures.
 * SyncProbe is expected to answer a four-byte frame and to time out on half a frame. HeaderProbe
 * is expected to refuse a negative size field.
 */
package com.sonyericsson.cs.ma.probe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.identification.MemoryChannel;
import com.sonyericsson.cs.ma.identification.sync.SyncIdentification;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ProbeTest {

    @Test
    void syncProbeAnswersTheFrameWithAStartPacket() throws Exception {
        MemoryChannel channel = new MemoryChannel(null, 200);
        channel.feed((byte) 0x10, (byte) 0x20, (byte) 0x30, (byte) 0x5c);
        IdentificationHandler handler = new SyncProbe().identify(channel);
        assertTrue(handler.getIdentification() instanceof SyncIdentification);
        // The fourth fed byte, 0x5c, reappears at index 4 of the expected reply.
        assertArrayEquals(new byte[] { (byte) 0xaa, 7, 0, 1, 0x5c, 0, 0, 0, 0, 0, 's', -120 },
                channel.written.toByteArray());
    }

    @Test
    void syncProbeFailsWhenTheFrameStaysIncomplete() {
        MemoryChannel channel = new MemoryChannel(null, 50);
        // Only two of the four frame bytes arrive, so the read times out after 50 ms.
        channel.feed((byte) 0x10, (byte) 0x20);
        assertThrows(IOException.class, () -> new SyncProbe().identify(channel));
    }

    @Test
    void headerProbeRejectsANegativePayloadSize() {
        MemoryChannel channel = new MemoryChannel(null, 50);
        channel.feed((byte) 0x55, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1);
        // Read as a big-endian signed 32-bit int, these bytes are -2.
        channel.feed((byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xfe);
        assertThrows(IOException.class, () -> new HeaderProbe().identify(channel));
    }
}
