/*
 * Feeds IdentificationReader a 14-character serial followed by three text fields made with
 * ByteUtils.toPaddedBytes at size 30. It checks that the first eight serial characters appear as
 * an identity and that the full serial becomes the vendor statistic.
 */
package com.sonyericsson.cs.ma.identification.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.identification.IdentificationResult;
import com.sonyericsson.cs.ma.identification.MemoryChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class IdentificationReaderTest {

    @Test
    void theProductCodeIsTheSerialNumbersPrefix() {
        MemoryChannel channel = new MemoryChannel(null, 200);
        // Fed bytes are taken in queue order, so the serial is what the reader sees first.
        channel.feed("KRH10211234567".getBytes(StandardCharsets.US_ASCII));
        channel.feed(ByteUtils.toPaddedBytes("DEVICE-ID", 30, StandardCharsets.US_ASCII, false));
        channel.feed(ByteUtils.toPaddedBytes("R1A015 2011-05-04 build", 30, StandardCharsets.US_ASCII, false));
        channel.feed(ByteUtils.toPaddedBytes("HW1.2 rev", 30, StandardCharsets.US_ASCII, false));

        IdentificationResult result = new IdentificationReader(channel).identify(null, null);

        assertTrue(result.isSuccess());
        assertTrue(result.getIdentities().stream().anyMatch(i -> "KRH10211".equals(i.getValue())));
        assertEquals("KRH10211234567", result.getStatistics().getVendor());
    }
}
