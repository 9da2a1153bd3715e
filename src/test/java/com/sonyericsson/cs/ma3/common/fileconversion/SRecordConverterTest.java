package com.sonyericsson.cs.ma3.common.fileconversion;

import static com.sonyericsson.cs.generic.bytes.ByteUtils.hexToBytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.ByteSection;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.FileFormatException;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.IndexEntry;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.RecordHeader;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.SectionSource;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SRecordConverterTest {

    @TempDir
    Path dir;

    private File convert(boolean addKey1, String... records) throws IOException {
        Path source = dir.resolve("firmware.s3");
        Files.write(source, Arrays.asList(records));
        return new SRecordConverter(source.toFile(), dir.resolve("firmware.bin").toFile()).convert(addKey1);
    }

    private static final List<String> FIRMWARE = Arrays.asList("S00600004844521B",
            "S30900001000112233443C", "S309000010045566778828", "S3090000101099AABBCC0C", "S70500001000EA");

    @Test
    void convertedFileReadsBackWithChunksRecordsAndFilledGaps() throws Exception {
        File converted = convert(false, FIRMWARE.toArray(new String[0]));
        try (InputStream in = new FileInputStream(converted)) {
            SectionSource source = new SectionSource(in, false, true, (byte) 0xEE, false);

            List<IndexEntry> chunks = source.getHeader().getEntries();
            assertEquals(2, chunks.size());
            assertEquals(0x1000, chunks.get(0).getStartValue());
            assertEquals(0x1007, chunks.get(0).getEndValue());
            assertEquals(0x1010, chunks.get(1).getStartValue());
            assertEquals(0x1013, chunks.get(1).getEndValue());

            RecordHeader first = source.readRecord();
            assertEquals(9, first.getType());
            assertArrayEquals(hexToBytes("00001000"), first.getData());
            assertArrayEquals(hexToBytes("11223344"), first.getCheck());
            assertEquals((byte) 0x3C, first.getMode(), "the whole checksum byte is kept");

            assertArrayEquals(hexToBytes("55667788" + "EEEEEEEEEEEEEEEE" + "99AABBCC"), source.readPayload(100).toByteArray());
            assertTrue(source.readRecord().isPlaceholder());
        }
    }

    @Test
    void blankLinesAreSkipped() throws Exception {
        byte[] expected = Files.readAllBytes(convert(false, FIRMWARE.toArray(new String[0])).toPath());
        List<String> withBlank = new ArrayList<String>(FIRMWARE);
        withBlank.add("");
        assertArrayEquals(expected, Files.readAllBytes(convert(false, withBlank.toArray(new String[0])).toPath()));
    }

    @Test
    void key1SwapsBytePairsAndSectionsSplitRecords() throws Exception {
        File converted = convert(true, FIRMWARE.toArray(new String[0]));
        try (InputStream in = new FileInputStream(converted)) {
            SectionSource source = new SectionSource(in);
            assertArrayEquals(hexToBytes("221144336655"), new ByteSection(source, 6).getData());
            assertArrayEquals(hexToBytes("8877AA99CCBB"), new ByteSection(source, 100).getData());
            assertTrue(new ByteSection(source, 4).isEmpty());
        }
    }

    @Test
    void controlBytesAreEscapedAndChecksummed() throws Exception {
        File converted = convert(false, "S3090000200011131B0196");
        try (InputStream in = new FileInputStream(converted)) {
            SectionSource source = new SectionSource(in, true, false, (byte) 0, true);
            assertArrayEquals(hexToBytes("1B001B011B1B01"), source.readPayload(100).toByteArray());
            assertArrayEquals(new byte[] {0x11 ^ 0x13 ^ 0x1B ^ 0x01}, source.getChecksum());
        }
    }

    @Test
    void unescapedRecordsAreChecksummed() throws Exception {
        File converted = convert(false, "S3090000200011131B0196");
        try (InputStream in = new FileInputStream(converted)) {
            SectionSource source = new SectionSource(in, false, false, (byte) 0, true);
            assertArrayEquals(hexToBytes("11131B01"), source.readPayload(100).toByteArray());
            assertArrayEquals(new byte[] {0x11 ^ 0x13 ^ 0x1B ^ 0x01}, source.getChecksum());
        }
    }

    @Test
    void shortRecordsAreRefused() throws Exception {
        // key block, check block, empty index, then a record of length 3
        SectionSource tooShort = new SectionSource(new ByteArrayInputStream(hexToBytes("01000000000003")));
        assertThrows(IOException.class, tooShort::readRecord);

        SectionSource cutOff = new SectionSource(new ByteArrayInputStream(hexToBytes("0100000000000900001000")));
        assertThrows(EOFException.class, cutOff::readRecord);

        assertThrows(EOFException.class, () -> new SectionSource(new ByteArrayInputStream(hexToBytes("0100000000"))));
    }

    @Test
    void wrongKeyOrCheckBlocksAreRefused() {
        assertThrows(FileFormatException.class, () -> new SectionSource(new ByteArrayInputStream(hexToBytes("020000000000"))));
        assertThrows(FileFormatException.class, () -> new SectionSource(new ByteArrayInputStream(hexToBytes("010500000000"))));
    }
}
