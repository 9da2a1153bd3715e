/*
 * Drives FileTransfer against a FakeDevice whose answers come from phone(), and checks which
 * frames go out, in what order and at which baud rates. Three fields push the fake phone into
 * failure: a wrong checksum answer, a write-error status and a spoiled version-header checksum.
 * Each test sets at most one of them before it builds the device. kinds turns the recorded writes
 * into their first two characters, or "nack" for one-byte writes, so a whole exchange compares as
 * one string.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FileTransferTest {

    private static final byte[] DATA = { 0x11, 0x22, 0x33 };

    /** Answer of the phone to the checksum command: normally the checksum it was sent, inverted. */
    private int checksumAnswerDelta;

    /** Status the phone adds to its answer to data frames ('W' = write error), 0 for none. */
    private byte writeError;

    /** Added to the checksum byte of the version header the phone sends. */
    private int versionChecksumDelta;

    // The Calypso file: key and check block, the index block (8 payload bytes: one segment given
    // by its start and end address), then one record (length, address, data, type).
    private static byte[] calypsoFile(long start, long end) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(1);
        file.write(0);
        file.writeBytes(ByteUtils.toBytes(8, 4, false));
        file.writeBytes(ByteUtils.toBytes(start, 4, false));
        file.writeBytes(ByteUtils.toBytes(end, 4, false));
        // The length byte 5 + DATA.length = 8 matches the 4 address bytes, 3 data bytes and 1 type
        // byte that follow it.
        file.write(5 + DATA.length);
        file.writeBytes(ByteUtils.toBytes(start, 4, false));
        file.writeBytes(DATA);
        file.write(0);
        return file.toByteArray();
    }

    private byte[] phone(byte[] w) {
        // The fake answers a one-byte 0x6C write with an 11-byte header: ten fixed bytes, then
        // their FrameCodec checksum plus versionChecksumDelta.
        if (w.length == 1 && w[0] == 0x6C) {
            byte[] header = { 0x60, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
            header[10] = (byte) (FrameCodec.computeChecksum(Arrays.copyOf(header, 10)) + versionChecksumDelta);
            return header;
        }
        // Any other write is routed by its second byte; an unknown command gets null, which is the
        // same answer a silent phone gives.
        switch (w[1]) {
            case 'p':
                return new byte[] { '>', 'p', 0, 0 };
            case 'w':
                return writeError == 0 ? new byte[] { '>', 'w' } : new byte[] { '>', 'W', writeError };
            case 'c':
                // Answers with the bitwise inverse of the checksum byte it received; with
                // checksumAnswerDelta at 1 the answer is off by one and the transfer stops.
                return new byte[] { '>', 'c', (byte) (~w[2] + checksumAnswerDelta) };
            case 'b':
                return new byte[] { '>', 'b' };
            default:
                return null;
        }
    }

    private static String kinds(List<byte[]> writes) {
        return writes.stream().map(w -> w.length == 1 ? "nack" : new String(w, 0, 2))
                .collect(Collectors.joining(" "));
    }

    @Test
    void flashesTheFileThroughTheSerialFrames() throws Exception {
        FakeDevice device = new FakeDevice(this::phone);

        new FileTransfer(new ByteArrayInputStream(calypsoFile(0x100, 0x200)), device).transferFile();

        // A full run sends a setup frame, two write frames, a checksum command, an offset frame
        // and a final one-byte write, in that order.
        assertEquals("<p <w <w <c <b nack", kinds(device.writes()));
        com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.FrameCodec codec =
                com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.FrameCodec.getInstance();
        assertArrayEquals(codec.buildSetupFrame(115200, 1), device.writes().get(0));
        assertArrayEquals(codec.buildDataFrame(1, 1, 0x100, DATA), device.writes().get(1));
        assertArrayEquals(codec.buildOffsetFrame(0x100), device.writes().get(4));
        // The device is switched through three rates in turn, starting at 19200 and ending at
        // 812500.
        assertEquals(Arrays.asList(19200, 115200, 812500), device.baudRates());
    }

    @Test
    void aChecksumThePhoneDoesNotConfirmStopsBeforeTheOffset() {
        checksumAnswerDelta = 1;
        FakeDevice device = new FakeDevice(this::phone);

        assertThrows(Exception.class,
                () -> new FileTransfer(new ByteArrayInputStream(calypsoFile(0x100, 0x200)), device).transferFile());
        // The exchange stops right after the checksum command, so no offset frame and no final
        // byte is sent.
        assertEquals("<p <w <w <c", kinds(device.writes()));
    }

    @Test
    void aWriteErrorOfThePhoneStopsTheTransfer() {
        writeError = 2;
        FakeDevice device = new FakeDevice(this::phone);

        assertThrows(Exception.class,
                () -> new FileTransfer(new ByteArrayInputStream(calypsoFile(0x100, 0x200)), device).transferFile());
        // With writeError set, the first data frame gets '>', 'W', 2 back, and nothing is sent
        // after it.
        assertEquals("<p <w", kinds(device.writes()));
    }

    @Test
    void aVersionHeaderWithABadChecksumIsRejected() {
        versionChecksumDelta = 1;
        FakeDevice device = new FakeDevice(this::phone);

        assertThrows(Exception.class,
                () -> new FileTransfer(new ByteArrayInputStream(calypsoFile(0x100, 0x200)), device).transferFile());
        // The exchange is the same as in the good run, so the bad header checksum is caught only
        // after the final one-byte write.
        assertEquals("<p <w <w <c <b nack", kinds(device.writes()));
    }

    @Test
    void aSegmentBeyond64KIsRejectedBeforeAnythingIsSent() {
        FakeDevice device = new FakeDevice(this::phone);

        assertThrows(Exception.class,
                () -> new FileTransfer(new ByteArrayInputStream(calypsoFile(0xFF00, 0x10001)), device).transferFile());
        // 0x10001 fails the 64K bound, and not a single write reaches the device.
        assertEquals("", kinds(device.writes()));
    }
}
