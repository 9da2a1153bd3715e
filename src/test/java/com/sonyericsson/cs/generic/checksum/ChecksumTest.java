package com.sonyericsson.cs.generic.checksum;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

import com.sonyericsson.cs.ma.ids.ItemId;

class ChecksumTest {

    @Test
    void itemCodeGetsItsLuhnCheckDigit() throws Exception {
        assertEquals(8, Checksum.calculate("49015420323751"));
        assertEquals(0, Checksum.calculate("00000000000000"));
        assertEquals("490154203237518", new ItemId("49015420323751").getCode());
    }

    @Test
    void streamIsFedWholeIntoTheChecksum() throws Exception {
        byte[] data = "Wikipedia".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x11E60398L, new DefaultChecksumCalculator().calculate(new Adler32(), new ByteArrayInputStream(data)));
        byte[] big = new byte[20000];
        CRC32 expected = new CRC32();
        expected.update(big);
        assertEquals(expected.getValue(), new DefaultChecksumCalculator().calculate(new CRC32(), new ByteArrayInputStream(big)));
    }
}
