/*
 * Pins the text RecordWriter produces. It writes a type line, then for each record its id as eight
 * hex digits, its length as four hex digits, and its bytes in hex, sixteen per line, with each
 * line ending in CRLF.
 */
package com.sonyericsson.cs.ma.fileinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RecordWriterTest {

    @Test
    void recordsAreWrittenAsHexLines() {
        byte[] seventeen = new byte[17];
        seventeen[16] = (byte) 0xAB;
        byte[] out = RecordWriter.encodeRecords(RecordWriter.TYPE_TWO, Arrays.asList(
                new Record(0x7da, new byte[] { 1, 0x2f, (byte) 0xff }),
                new Record(0x1062, new byte[0]),
                new Record(0x1031, seventeen)));
        assertEquals("02\r\n"
                + "000007da 0003 01 2f ff\r\n"
                + "00001062 0000\r\n"
                + "00001031 0011 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\r\n"
                + "              ab\r\n",
                new String(out, StandardCharsets.US_ASCII));
    }
}
