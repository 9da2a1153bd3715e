/*
 * Checks FallbackDownloaderFactory, which is given an ordered list of downloader factories. When
 * one produced downloader throws, the next is expected to do the job, and when all of them throw,
 * the download fails with an IOException. The tests combine BROKEN, whose downloaders always
 * throw, with ChecksumDownloaderFactory serving from a LocalServer. They use the whole-file
 * Adler-32 value on the FileDownloader to check that a matching local file is kept and a different
 * one is replaced.
 */
package com.sonyericsson.cs.ma.fc.domain.download2;

import static com.sonyericsson.cs.ma.fc.domain.download.LocalServer.adler;
import static com.sonyericsson.cs.ma.fc.domain.download.LocalServer.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.filedownload.FilePart;
import com.sonyericsson.cs.ma.fc.domain.download.ChecksumDownloaderFactory;
import com.sonyericsson.cs.ma.fc.domain.download.LocalServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FallbackDownloaderTest {

    /**
     * Ignores the file and listener and returns a downloader named like the item, whose download
     * throws IOException on every call.
     */
    private static final FileDownloaderFactory BROKEN = (item, file, listener) -> new FileDownloader(item.getName(), 0) {
        @Override
        public void download() throws IOException {
            throw new IOException("broken");
        }
    };

    @TempDir
    Path dir;

    @BeforeAll
    static void platform() throws Exception {
        testsupport.Equinox.start();
    }

    @Test
    void theSecondDownloaderFetchesWhatTheFirstCannot() throws Exception {
        byte[] body = bytes(1500, 4);
        try (LocalServer server = new LocalServer()) {
            // The second constructor argument is the whole-file Adler-32 value, which the repeat
            // download below relies on.
            FileDownloader item = new FileDownloader("f.bin", adler(body));
            item.addPart(new FilePart(server.serve("/f", body), body.length, adler(body)));
            File file = dir.resolve("f.bin").toFile();
            FallbackDownloaderFactory factory = new FallbackDownloaderFactory(
                    Arrays.asList(BROKEN, new ChecksumDownloaderFactory(true)));

            factory.createFileDownloader(item, file, null).download();
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertEquals(1, server.hits("/f"));

            // A second run over a file that already matches the checksum is expected to fetch
            // nothing, so the hit count stays at 1.
            factory.createFileDownloader(item, file, null).download();
            assertEquals(1, server.hits("/f"));
        }
    }

    @Test
    void aFileWithAnotherChecksumIsReplaced() throws Exception {
        byte[] body = bytes(800, 5);
        try (LocalServer server = new LocalServer()) {
            FileDownloader item = new FileDownloader("g.bin", adler(body));
            item.addPart(new FilePart(server.serve("/g", body), body.length, adler(body)));
            File file = dir.resolve("g.bin").toFile();
            // Same length as the served body but seed 6 instead of 5, so every byte differs and
            // the whole-file checksum does not match.
            Files.write(file.toPath(), bytes(800, 6));

            new FallbackDownloaderFactory(Collections.singletonList(new ChecksumDownloaderFactory(true)))
                    .createFileDownloader(item, file, null).download();

            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    void whenEveryDownloaderFailsTheDownloadFails() {
        // No parts are added because neither downloader gets past throwing.
        FileDownloader item = new FileDownloader("h.bin", 0);
        File file = dir.resolve("h.bin").toFile();
        assertThrows(IOException.class, () -> new FallbackDownloaderFactory(Arrays.asList(BROKEN, BROKEN))
                .createFileDownloader(item, file, null).download());
    }
}
