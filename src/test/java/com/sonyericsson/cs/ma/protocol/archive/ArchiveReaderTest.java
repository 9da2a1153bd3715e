/*
 * Checks ArchiveReader.readUnits against zip archives built in memory, where each entry holds
 * back-to-back units, each a seven-byte header followed by its data. Only the entry whose name
 * matches the second argument is decoded. The tests cover reading two units from that entry,
 * getting an empty array when no entry matches, and a ProtocolException when a unit's data ends
 * early.
 */
package com.sonyericsson.cs.ma.protocol.archive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.protocol.ProtocolException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The data units of a unit archive, picked by the phone's platform.
 */
class ArchiveReaderTest {

    /**
     * Header layout is the block byte, the unit as two big-endian bytes, two zero bytes, then the
     * data length as two big-endian bytes. For block 2, unit 0x1234 and data {1, 2, 3} this gives
     * 02 12 34 00 00 00 03 01 02 03. write keeps only the low eight bits, so a length above 65535
     * would wrap.
     */
    private static byte[] unit(int block, int unit, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(block);
        out.write(unit >> 8);
        out.write(unit);
        out.write(0);
        out.write(0);
        out.write(data.length >> 8);
        out.write(data.length);
        out.writeBytes(data);
        return out.toByteArray();
    }

    /**
     * Entries are written in array order, names[i] with contents[i], and closing the stream
     * completes the zip before its bytes are taken.
     */
    private static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void theUnitsOfThePhonesPlatformAreRead() throws IOException {
        ByteArrayOutputStream p1 = new ByteArrayOutputStream();
        p1.writeBytes(unit(2, 0x1234, new byte[] { 1, 2, 3 }));
        p1.writeBytes(unit(3, 7, new byte[0]));
        // P0 holds a unit with different values, so reading the wrong entry would show up in the
        // assertions.
        byte[] archive = zip(new String[] { "P0", "P1" },
                new byte[][] { unit(9, 9, new byte[] { 9 }), p1.toByteArray() });

        ArchiveUnit[] units = new ArchiveReader(new ByteArrayInputStream(archive)).readUnits("a.zip", "P1");

        assertEquals(2, units.length);
        assertEquals(2, units[0].getBlock());
        assertEquals(0x1234, units[0].getUnit());
        assertArrayEquals(new byte[] { 1, 2, 3 }, units[0].getData());
        assertEquals(7, units[1].getUnit());
        assertEquals(0, units[1].getData().length);
    }

    @Test
    void anArchiveWithoutThePlatformGivesNoUnits() throws IOException {
        byte[] archive = zip(new String[] { "P0" }, new byte[][] { unit(1, 1, new byte[] { 1 }) });

        assertEquals(0, new ArchiveReader(new ByteArrayInputStream(archive)).readUnits("a.zip", "P1").length);
    }

    @Test
    void aUnitCutShortIsAnError() throws IOException {
        byte[] whole = unit(1, 1, new byte[] { 1, 2, 3, 4 });
        // Dropping the last two bytes leaves a header that still declares four data bytes, with
        // only two behind it.
        byte[] archive = zip(new String[] { "P1" }, new byte[][] { java.util.Arrays.copyOf(whole, whole.length - 2) });

        assertThrows(ProtocolException.class,
                () -> new ArchiveReader(new ByteArrayInputStream(archive)).readUnits("a.zip", "P1"));
    }
}
