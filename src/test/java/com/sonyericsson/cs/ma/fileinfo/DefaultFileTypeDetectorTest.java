/*
 * Pins the static checks of DefaultFileTypeDetector on zero-filled byte arrays with single bytes
 * set. checkHeader accepts one layout and throws NoDataException on the other. isCustomized and
 * hasFlagSet are expected to flip when a single byte changes.
 */
package com.sonyericsson.cs.ma.fileinfo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DefaultFileTypeDetectorTest {

    @Test
    void headerRecordWithALongFieldIsCustomized() throws Exception {
        byte[] payload = new byte[200];
        payload[20] = 2;
        payload[93] = 5;
        assertTrue(DefaultFileTypeDetector.checkHeader(payload));
        // Changing only this byte from 5 to 4 makes isCustomized return false until byte 84 is
        // also set.
        payload[93] = 4;
        assertFalse(DefaultFileTypeDetector.isCustomized(payload));
        payload[84] = 1;
        assertTrue(DefaultFileTypeDetector.isCustomized(payload));
    }

    @Test
    void withoutTheHeaderMarkTheFlagsDecide() throws Exception {
        byte[] payload = new byte[430];
        assertThrows(NoDataException.class, () -> DefaultFileTypeDetector.checkHeader(payload));
        payload[26] = 3;
        assertFalse(DefaultFileTypeDetector.isCustomized(payload));
        payload[27] = 2;
        assertTrue(DefaultFileTypeDetector.isCustomized(payload));
        assertTrue(DefaultFileTypeDetector.hasFlagSet(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0 }));
    }
}
