/*
 * Tests that the service S1SLFactory builds over a given NativeLayer hands each blob to that layer
 * and returns its answers unchanged. It also tests that the default instance refuses null or empty
 * blobs with S1SLFormatException.
 */
package com.sonyericsson.cs.s1sl.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.s1sl.api.NativeLayer;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLService;

import org.junit.jupiter.api.Test;

class S1SLFactoryTest {

    /** The S1 security data parser, in place of the native layer: locked, intact, not activated. */
    private static final class Parser implements NativeLayer {
        /**
         * Last array and length the service passed to isSIMLocked, recorded so the test can see
         * what reached the layer.
         */
        byte[] data;
        int length;

        public boolean isSIMLocked(byte[] data, int len) {
            this.data = data;
            this.length = len;
            return true;
        }

        public boolean isSIMLockIntact(byte[] data, int len) {
            return true;
        }

        public boolean isActivated(byte[] data, int len) {
            return false;
        }
    }

    @Test
    void checksTheBlobWithTheParser() throws Exception {
        Parser parser = new Parser();
        S1SLService service = S1SLFactory.create(parser);
        byte[] blob = {1, 2, 3};

        assertTrue(service.isSIMLocked(blob));
        assertSame(blob, parser.data);
        // The count given with the blob must equal its length, 3 for {1, 2, 3}.
        assertEquals(3, parser.length);
        assertTrue(service.isSIMLockIntact(blob));
        // The fixed answers true, true, false come back as given, so the service neither inverts
        // nor combines them.
        assertFalse(service.isActivated(blob));
    }

    @Test
    void refusesMissingOrEmptyBlobsBeforeParsing() {
        S1SLService service = S1SLFactory.getInstance();
        assertThrows(S1SLFormatException.class, () -> service.isSIMLocked(null));
        assertThrows(S1SLFormatException.class, () -> service.isSIMLockIntact(new byte[0]));
        assertThrows(S1SLFormatException.class, () -> service.isActivated(null));
    }
}
