/*
 * Drives Open06Identification over a MemoryChannel whose replies are fed in advance, with a
 * WatchdogListener that only supplies a timeout. One test reads the fed tags into identities. A
 * second lets the watchdog time out on a channel that has no data. A third lets a short read fail
 * well before the watchdog fires, so a timeout and a read error are told apart in the result.
 */
package com.sonyericsson.cs.ma.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.watchdog.WatchdogListener;
import com.sonyericsson.cs.generic.watchdog.WatchdogTimeoutException;
import com.sonyericsson.cs.ma.identification.a1.Open06Identification;
import com.sonyericsson.cs.ma.model.identity.Identity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IdentificationTest {

    @Test
    void tagsAreReadIntoIdentities() {
        MemoryChannel channel = new MemoryChannel(null, 500);
        channel.feed(new byte[10]);
        // Fourteen digits are fed, but the expected serial has fifteen, so identification is
        // expected to add the last digit itself.
        channel.feed("49015420323751".getBytes(StandardCharsets.US_ASCII));
        channel.feed(new byte[1]);
        byte[] versionTag = new byte[14];
        versionTag[9] = 3;
        channel.feed(new byte[5]);
        channel.feed(versionTag);
        channel.feed(new byte[5 + 14]);
        channel.feed(new byte[7]);
        channel.feed((byte) 4);
        channel.feed(new byte[17]);

        IdentificationResult result = new Open06Identification(channel).identify(null, listener(5000));

        assertTrue(result.isSuccess());
        Map<String, String> values = new HashMap<>();
        for (Identity identity : result.getIdentities()) {
            values.put(identity.getName(), identity.getValue());
        }
        assertEquals("490154203237518", values.get("serialNumber"));
        assertEquals("3", values.get("version"));
        assertEquals("4", values.get("status"));
        assertEquals("490154203237518", result.getStatistics().getSerial());
    }

    @Test
    void watchdogClosesTheBlockedChannelAndTheResultIsCancelled() {
        // The channel would wait up to 20 seconds for data, so finishing within 10 seconds shows
        // that the watchdog's close ends the blocked read.
        MemoryChannel channel = new MemoryChannel(null, 20000);
        long start = System.currentTimeMillis();

        IdentificationResult result = new Open06Identification(channel).identify(null, listener(300));

        assertTrue(System.currentTimeMillis() - start < 10000);
        assertTrue(channel.isClosed());
        assertTrue(result.isCancelled());
        assertTrue(result.getError() instanceof WatchdogTimeoutException);
        assertTrue(result.getIdentities().isEmpty());
    }

    @Test
    void aFailedReadBeforeTheTimeoutIsAnErrorNotACancel() {
        // With only 3 bytes fed, any longer read fails after 50 ms, long before the 5000 ms
        // watchdog.
        MemoryChannel channel = new MemoryChannel(null, 50);
        channel.feed(new byte[3]);

        IdentificationResult result = new Open06Identification(channel).identify(null, listener(5000));

        assertFalse(result.isSuccess());
        assertFalse(result.isCancelled());
        assertTrue(result.getError() instanceof IOException);
        assertFalse(channel.isClosed());
    }

    /**
     * Never reports cancellation, so only the timeout can end identification early.
     */
    static WatchdogListener listener(final long timeout) {
        return new WatchdogListener() {
            @Override
            public long getTimeout() {
                return timeout;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
    }
}
