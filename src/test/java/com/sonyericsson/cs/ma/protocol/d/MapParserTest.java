package com.sonyericsson.cs.ma.protocol.d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Memory map parsing. The section keywords are hidden (empty), so every line starts a segment and no
 * record is found: a map never pairs and is refused.
 */
class MapParserTest {

    @Test
    void mapWithoutPairedRecordsIsRefused() {
        String map = "Segment FLASH\n Name Origin Length\n 0x00000000 512K\n\nRecord FLASH 0x00000000 0x0 code text\n";
        assertThrows(ParseException.class,
                () -> new MapParser().parse(new ByteArrayInputStream(map.getBytes(StandardCharsets.US_ASCII))));
    }

    // parse reaches no record (above), so one is read directly: its hex address takes all 32 bits, as a
    // segment's start does.
    @Test
    void recordWithAHighAddressIsRead() throws Exception {
        Method parseRecord = MapParser.class.getDeclaredMethod("parseRecord", String.class, LineNumberReader.class);
        parseRecord.setAccessible(true);

        Chunk chunk = (Chunk) parseRecord.invoke(new MapParser(), "Record FLASH 0x80000000 0x0 code text",
                new LineNumberReader(new StringReader("")));
        assertEquals("FLASH", chunk.getSegmentName());
    }
}
