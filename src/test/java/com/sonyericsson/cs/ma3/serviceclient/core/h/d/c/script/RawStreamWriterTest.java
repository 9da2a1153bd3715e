/*
 * Feeds RawStreamWriter a generated file over a FakeDevice with scripted one-byte answers, and
 * checks the frames written, the byte count returned and the retry limit. The answer function sees
 * every write, so a counter lets one test refuse only a chosen frame.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A file streamed to the phone in framed chunks, each with its checksums, acknowledged one by one.
 */
class RawStreamWriterTest {

    private static final byte ACK = 0x02;

    private static final byte NACK = 0x6C;

    private static byte[] file(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // Multiplying by 7 and keeping the low byte gives 256 different values in the first
            // chunk, so a shifted or reordered copy would not match.
            data[i] = (byte) (i * 7);
        }
        return data;
    }

    @Test
    void aFileGoesInChecksummedChunksAndARefusedChunkIsSentAgain() throws IOException {
        int[] writes = { 0 };
        // The phone refuses the second chunk once, takes everything else.
        FakeDevice phone = new FakeDevice(w -> new byte[] { ++writes[0] == 2 ? NACK : ACK });
        byte[] data = file(300);

        long written = new RawStreamWriter(new ByteArrayInputStream(data), phone).write();

        // 300 bytes split into a full 256-byte chunk and a 44-byte rest; the refused rest goes out
        // twice and the end byte follows, four writes in all.
        assertEquals(300, written);
        List<byte[]> frames = phone.writes();
        assertEquals(4, frames.size());
        byte[] first = frames.get(0);
        // The first frame starts with 0x22 and a length byte of 255, one less than its 256 data
        // bytes, which begin at offset 3 and are followed by a checksum over everything before it.
        assertEquals(0x22, first[0]);
        assertEquals((byte) 255, first[1]);
        assertArrayEquals(Arrays.copyOfRange(data, 0, 256), Arrays.copyOfRange(first, 3, 3 + 256));
        assertEquals(FrameCodec.computeChecksum(Arrays.copyOf(first, 3 + 256)), first[first.length - 1]);
        // The 44-byte rest must equal FrameCodec.encodePayload of those bytes, and its resend is
        // the same byte for byte.
        assertArrayEquals(FrameCodec.encodePayload(Arrays.copyOfRange(data, 256, 300)), frames.get(1));
        assertArrayEquals(frames.get(1), frames.get(2));
        assertArrayEquals(FrameCodec.getEndByte(), frames.get(3));
    }

    @Test
    void aChunkRefusedEveryTimeEndsTheTransfer() {
        FakeDevice phone = new FakeDevice(w -> new byte[] { NACK });

        assertThrows(IOException.class, () -> new RawStreamWriter(new ByteArrayInputStream(file(10)), phone).write());
        // A chunk refused on every try is written once, then MAX_RETRIES more times, before the
        // IOException.
        assertEquals(FrameCodec.MAX_RETRIES + 1, phone.writes().size());
    }

    @Test
    void anAnswerThatIsNeitherAckNorNackEndsTheTransfer() {
        FakeDevice phone = new FakeDevice(w -> new byte[] { 0x45 });

        assertThrows(IOException.class, () -> new RawStreamWriter(new ByteArrayInputStream(file(10)), phone).write());
        // An answer that is neither ACK nor NACK, here 0x45, ends the write after the first frame
        // with no retry.
        assertEquals(1, phone.writes().size());
    }

    @Test
    void aSilentPhoneEndsTheTransfer() {
        FakeDevice phone = new FakeDevice(w -> null);

        // A null answer from the phone also ends in an IOException.
        assertThrows(IOException.class, () -> new RawStreamWriter(new ByteArrayInputStream(file(10)), phone).write());
    }
}
