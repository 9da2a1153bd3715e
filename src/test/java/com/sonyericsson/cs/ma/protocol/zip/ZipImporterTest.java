/*
 * Runs ZipImporter.unpack over zip archives built in memory, against a FileService double. The
 * double logs each directory created or removed and each file uploaded, together with its text.
 * One test checks the order and paths for a top-level file, a directory entry and a file two
 * levels down. The other checks that an entry whose path begins with ../ is refused before
 * anything is done.
 */
package com.sonyericsson.cs.ma.protocol.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.filesystem.FileService;
import com.sonyericsson.cs.ma.protocol.filesystem.TransferFlags;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Unpacking a zip onto the phone's file system: directories are created, files uploaded with
 * their size.
 */
class ZipImporterTest {

    /** File service double that records what is done on the phone. */
    private static class RecordingFiles implements FileService {
        /**
         * Holds the operations in call order, such as "mkdir dir/" or "put top.txt one".
         */
        final List<String> log = new ArrayList<String>();

        @Override
        public boolean exists(GenericCommunicationChannel channel, String path) {
            // Always returns false, so the importer sees an empty phone.
            return false;
        }

        @Override
        public void removeDirectory(GenericCommunicationChannel channel, String path) {
            log.add("rmdir " + path);
        }

        @Override
        public void createDirectory(GenericCommunicationChannel channel, String path) {
            log.add("mkdir " + path);
        }

        @Override
        public void upload(GenericCommunicationChannel channel, String path, TransferFlags flags, long size, InputStream stream)
                throws IOException {
            // Reads up to the declared size. The logged text uses only the bytes actually read, so
            // a short stream shows up as shorter text.
            byte[] data = new byte[(int) size];
            int n = stream.readNBytes(data, 0, data.length);
            log.add("put " + path + " " + new String(data, 0, n, StandardCharsets.US_ASCII));
        }

        @Override
        public String[] listFiles(GenericCommunicationChannel channel) {
            // These operations are not expected during unpacking; any call fails the test with
            // this exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public String[] listDirectories(GenericCommunicationChannel channel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void removeFile(GenericCommunicationChannel channel, String path) {
            throw new UnsupportedOperationException();
        }

        @Override
        public byte[] download(GenericCommunicationChannel channel, String path) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Arguments alternate between a name and a text. A name ending in / with empty text makes a
     * directory entry.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                byte[] data = namesAndTexts[i + 1].getBytes(StandardCharsets.US_ASCII);
                ZipEntry entry = new ZipEntry(namesAndTexts[i]);
                // stored entries carry their size in the local header
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                // For STORED entries, ZipOutputStream needs the size and the CRC set before
                // putNextEntry, otherwise it throws.
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void filesAreUploadedIntoCreatedDirectories() throws Exception {
        RecordingFiles files = new RecordingFiles();

        assertTrue(new ZipImporter().unpack(files, new MemoryChannel(),
                new ByteArrayInputStream(zip("top.txt", "one", "dir/", "", "dir/sub/two.txt", "two"))));

        // dir/sub/ has no entry of its own, yet it is created before two.txt is uploaded, and the
        // entries are handled in zip order.
        assertEquals(List.of("put top.txt one", "mkdir dir/", "mkdir dir/sub/", "put dir/sub/two.txt two"), files.log);
    }

    @Test
    void entryLeavingTheTargetIsRefused() throws Exception {
        RecordingFiles files = new RecordingFiles();
        assertThrows(ProtocolException.class, () -> new ZipImporter().unpack(files, new MemoryChannel(),
                new ByteArrayInputStream(zip("../evil.txt", "x"))));
        // The empty log shows that nothing reached the phone before the refusal.
        assertTrue(files.log.isEmpty());
    }
}
