package com.sonyericsson.cs.ma.identification.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.identification.IdentificationResult;
import com.sonyericsson.cs.ma.identification.MemoryChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class IdentificationReaderTest {

    @Test
    void theProductCodeIsTheSerialNumbersPrefix() {
        MemoryChannel channel = new MemoryChannel(null, 200);
        channel.feed("KRH10211234567".getBytes(StandardCharsets.US_ASCII));
        channel.feed(pad("DEVICE-ID"));
        channel.feed(pad("R1A015 2011-05-04 build"));
        channel.feed(pad("HW1.2 rev"));

        IdentificationResult result = new IdentificationReader(channel).identify(null, null);

        assertTrue(result.isSuccess());
        assertTrue(result.getIdentities().stream().anyMatch(i -> "KRH10211".equals(i.getValue())));
        assertEquals("KRH10211234567", result.getStatistics().getVendor());
    }

    private static byte[] pad(final String text) {
        byte[] out = new byte[30];
        byte[] in = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(in, 0, out, 0, in.length);
        return out;
    }
}
