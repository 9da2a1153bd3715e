/*
 * Checks the 64K and 128K segment bounds of FileRangeValidator on a CalypsoFile with one segment
 * whose end lies on 0x10000 or one past it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFile;

import org.junit.jupiter.api.Test;

class FileRangeValidatorTest {

    // A Calypso file header with one segment from start to end (the end is not part of it).
    private static CalypsoFile fileWithSegment(long start, long end) throws Exception {
        byte[] payload = new byte[8];
        for (int i = 0; i < 4; i++) {
            // Writes start and end as 4-byte big-endian values: for i = 0 the shift is 24, so
            // 0x10000 becomes the bytes 0, 1, 0, 0.
            payload[i] = (byte) (start >> (24 - 8 * i));
            payload[4 + i] = (byte) (end >> (24 - 8 * i));
        }
        return new CalypsoFile(new byte[0], new byte[] { 1 }, new byte[] { 0 }, new byte[] { 0, 0, 0, 8 }, payload);
    }

    @Test
    void aSegmentUpToTheLastAddressIsWithinAndOneBeyondIsNot() throws Exception {
        // With the end exclusive, 0xFF00 to 0x10000 ends at 0xFFFF and passes; 0x10001 takes in
        // 0x10000, which fails the 64K check but still fits within 128K.
        assertDoesNotThrow(() -> FileRangeValidator.checkSegmentsWithin64K(fileWithSegment(0xFF00, 0x10000)));
        assertThrows(Exception.class, () -> FileRangeValidator.checkSegmentsWithin64K(fileWithSegment(0xFF00, 0x10001)));
        assertDoesNotThrow(() -> FileRangeValidator.checkSegmentsWithin128K(fileWithSegment(0xFF00, 0x10001)));
    }
}
