/*
 * Builds data-mode index files in memory, passes them to IndexParser through a FileEntry backed by
 * a byte array, and checks the parsed entries, the size totals per folder and the rejection of bad
 * input. indexFile writes the block, the record and the file list in order, and entry wraps those
 * bytes for the parser.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class IndexParserTest {

    // A data-mode index file: an 88-byte block (its size at offset 80), one skipped record, then
    // the listed files, each with two unused words, its size, its name and its contents.
    private static byte[] indexFile(String... namesAndContents) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[80]);
        // The 88 lands at offset 80, right after the 80 zero bytes, and spans this block: 80 + 4
        // for the size + the 4 zero bytes after it makes 88.
        out.writeBytes(ByteUtils.toBytes(88, 4, true));
        out.writeBytes(new byte[4]);
        out.writeBytes(ByteUtils.toBytes(1, 4, true));
        out.writeBytes(ByteUtils.toBytes(2, 4, true));
        out.writeBytes(new byte[] { 7, 7 });
        for (int i = 0; i < namesAndContents.length; i += 2) {
            byte[] name = namesAndContents[i].getBytes();
            byte[] contents = namesAndContents[i + 1].getBytes();
            out.writeBytes(new byte[8]);
            out.writeBytes(ByteUtils.toBytes(contents.length, 4, false));
            // The name length counts the zero byte written after the name, so "/apps/a.bin" (11
            // bytes) is recorded as 12.
            out.writeBytes(ByteUtils.toBytes(name.length + 1, 4, true));
            out.writeBytes(name);
            out.write(0);
            out.writeBytes(contents);
        }
        return out.toByteArray();
    }

    /**
     * openStream and getSize carry the index bytes, and the other members return null or 0; each
     * openStream call gives a new stream that starts at the first byte.
     */
    private static FileEntry entry(byte[] bytes) {
        return new FileEntry() {
            public InputStream openStream() {
                return new ByteArrayInputStream(bytes);
            }

            public long getSize() {
                return bytes.length;
            }

            public String getType() {
                return null;
            }

            public String getFormat() {
                return null;
            }

            public String getName() {
                return null;
            }

            public long getId() {
                return 0;
            }

            public String getVersionName() {
                return null;
            }

            public DataFileProperty[] getProperties() {
                return null;
            }
        };
    }

    @Test
    void listsTheFilesOfAnIndexFileAndAddsUpTheSizesPerFolder() {
        IndexParser parser = new IndexParser();

        assertTrue(parser.readIndex(IndexParser.MODE_DATA,
                entry(indexFile("/apps/a.bin", "abc", "/media/b.bin", "12345", "/apps/c.bin", "xy"))));

        // Three names give three entries in file order; the folder is the first path segment
        // without slashes, so "/apps/a.bin" falls under "apps" with the 3 bytes of "abc" as its
        // size.
        assertEquals(3, parser.getEntries().size());
        IndexEntry first = parser.getEntries().get(0);
        assertEquals("apps", first.getFolder());
        assertEquals("/apps/a.bin", first.getFileName());
        assertEquals(3, first.getSize());
        // Sizes add up per folder: apps holds "abc" and "xy", 3 + 2 = 5, and media holds the 5
        // bytes of "12345".
        assertEquals(Long.valueOf(5), parser.getSizes().get("apps"));
        assertEquals(Long.valueOf(5), parser.getSizes().get("media"));
    }

    @Test
    void aNameWithoutLeadingSlashOrACutFileFailsTheIndex() {
        // A name without the leading slash makes readIndex return false rather than throw.
        assertFalse(new IndexParser().readIndex(IndexParser.MODE_DATA, entry(indexFile("apps/a.bin", "abc"))));

        byte[] cut = indexFile("/apps/a.bin", "abc");
        // Dropping the last byte cuts the final contents short by one, and readIndex returns false
        // for that too.
        assertFalse(new IndexParser().readIndex(IndexParser.MODE_DATA,
                entry(java.util.Arrays.copyOf(cut, cut.length - 1))));
    }
}
