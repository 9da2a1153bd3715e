/*
 * Round-trips a Frame through toBytes and Frame.read. It then checks that a bad payload CRC, a bad
 * header checksum, a truncated frame and a payload over the size limit are each refused.
 */
package com.sonyericsson.cs.ma.protocol.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.MemoryChannel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * S1 frames: type, flags and length (4 bytes each), a header checksum byte, the payload and its CRC32.
 */
class FrameTest {

    private static final byte[] PAYLOAD = { 1, 2, 3, 4, 5 };

    private static byte[] frame() {
        return new Frame(12, false, true, false, PAYLOAD).toBytes();
    }

    @Test
    void encodedFrameIsReadBack() throws Exception {
        byte[] bytes = frame();
        // The length is 13 header bytes plus 5 payload bytes plus 4 CRC32 bytes, which is 22.
        assertEquals(13 + PAYLOAD.length + 4, bytes.length);

        Frame read = Frame.read(new MemoryChannel().feed(bytes), 100);
        assertEquals(12, read.getType());
        assertFalse(read.isRequest());
        assertFalse(read.isEncrypted());
        assertArrayEquals(PAYLOAD, read.getPayload());
        // Re-encoding the parsed frame gives back exactly the bytes it was read from.
        assertArrayEquals(bytes, read.toBytes());
    }

    @Test
    void damagedShortAndOversizedFramesAreRejected() {
        byte[] badCrc = frame();
        badCrc[badCrc.length - 1] ^= 1;
        assertThrows(FrameCorruptException.class, () -> Frame.read(new MemoryChannel().feed(badCrc), 100));

        byte[] badHeader = frame();
        // Index 12 is the header checksum byte, which follows the three 4-byte fields.
        badHeader[12] ^= 1;
        assertThrows(FrameCorruptException.class, () -> Frame.read(new MemoryChannel().feed(badHeader), 100));

        // Fifteen bytes hold a whole header but only two of the five payload bytes.
        byte[] shortFrame = Arrays.copyOf(frame(), 15);
        assertThrows(FrameCorruptException.class, () -> Frame.read(new MemoryChannel().feed(shortFrame), 100));

        MemoryChannel oversized = new MemoryChannel().feed(frame());
        // The limit of 4 is below the 5-byte payload. Bytes remain unread afterwards, so the
        // payload is not consumed once the header's length exceeds the limit.
        assertThrows(FrameTooLargeException.class, () -> Frame.read(oversized, 4));
        assertTrue(oversized.unread() > 0);
    }
}
