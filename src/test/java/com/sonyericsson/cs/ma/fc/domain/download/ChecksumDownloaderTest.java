/*
 * Exercises downloads built by ChecksumDownloaderFactory against a LocalServer on the loopback
 * address. Each test registers part bodies and describes them as FileParts with their length and
 * Adler-32 value on a FileDownloader. It then downloads into a JUnit temporary directory and
 * checks the target file's bytes and the server's per-path request counts. The counts show which
 * parts were fetched and how many attempts were made. A wrong checksum and a 404 both end in an
 * IOException after three requests.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import static com.sonyericsson.cs.ma.fc.domain.download.LocalServer.adler;
import static com.sonyericsson.cs.ma.fc.domain.download.LocalServer.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FilePart;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.transfer.TransferListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChecksumDownloaderTest {

    /**
     * A fresh directory per test, so a target file exists only when a test writes it first.
     */
    @TempDir
    Path dir;

    /**
     * Starts the testsupport Equinox platform once, before any test in the class runs.
     */
    @BeforeAll
    static void platform() throws Exception {
        testsupport.Equinox.start();
    }

    /**
     * Joins ProgressMonitor and TransferListener in one object, so the same instance can be handed
     * to the downloader as its listener and then queried with getCurrent.
     */
    private static class Listener extends ProgressMonitor implements TransferListener {
    }

    @Test
    void partsAreFetchedVerifiedAndJoined() throws Exception {
        byte[] first = bytes(3000, 1);
        byte[] second = bytes(2500, 7);
        try (LocalServer server = new LocalServer()) {
            FileDownloader item = new FileDownloader("file-key", 0);
            item.addPart(new FilePart(server.serve("/part1", first), first.length, adler(first)));
            item.addPart(new FilePart(server.serve("/part2", second), second.length, adler(second)));
            File target = dir.resolve("download.bin").toFile();
            Listener listener = new Listener();

            new ChecksumDownloaderFactory(true).createFileDownloader(item, target, listener).download();

            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            whole.write(first);
            whole.write(second);
            assertArrayEquals(whole.toByteArray(), Files.readAllBytes(target.toPath()));
            // Integer division: 5500 bytes over 1024 gives 5, so the expected progress is 5 whole
            // units of 1024 bytes.
            assertEquals(5500 / 1024, listener.getCurrent());
        }
    }

    @Test
    void aPartlyDownloadedFileIsResumedAfterItsVerifiedParts() throws Exception {
        byte[] first = bytes(1000, 1);
        byte[] second = bytes(2000, 2);
        try (LocalServer server = new LocalServer()) {
            FileDownloader item = new FileDownloader("file.bin", 0);
            item.addPart(new FilePart(server.serve("/a", first), first.length, adler(first)));
            item.addPart(new FilePart(server.serve("/b", second), second.length, adler(second)));
            File file = dir.resolve("file.bin").toFile();
            // The file already holds exactly the first part's bytes, which match that part's
            // length and checksum, so only the second part is expected to be requested.
            Files.write(file.toPath(), first);

            new ChecksumDownloaderFactory(true).createFileDownloader(item, file, null).download();

            assertEquals(0, server.hits("/a"));
            assertEquals(1, server.hits("/b"));
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            whole.write(first);
            whole.write(second);
            assertArrayEquals(whole.toByteArray(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    void aPartWithTheWrongChecksumFailsEveryAttemptAndIsDeleted() throws Exception {
        byte[] body = bytes(500, 3);
        try (LocalServer server = new LocalServer()) {
            FileDownloader item = new FileDownloader("bad.bin", 0);
            // Adding one to the real Adler-32 value makes the stated checksum differ from that of
            // the served bytes on every attempt.
            item.addPart(new FilePart(server.serve("/bad", body), body.length, adler(body) + 1));
            File file = dir.resolve("bad.bin").toFile();

            assertThrows(IOException.class,
                    () -> new ChecksumDownloaderFactory(true).createFileDownloader(item, file, null).download());

            // Three requests mean the part was tried three times before the download gave up;
            // afterwards the file is expected not to exist.
            assertEquals(3, server.hits("/bad"));
            assertFalse(file.exists());
        }
    }

    @Test
    void aMissingFileIsRetriedAndReported() throws Exception {
        try (LocalServer server = new LocalServer()) {
            FileDownloader item = new FileDownloader("gone.bin", 0);
            // A null body registers nothing, so the returned URL answers 404; the length 10 and
            // checksum 1 are never compared with real data.
            item.addPart(new FilePart(server.serve("/gone", null), 10, 1));
            File file = dir.resolve("gone.bin").toFile();

            assertThrows(IOException.class,
                    () -> new ChecksumDownloaderFactory(true).createFileDownloader(item, file, null).download());
            assertEquals(3, server.hits("/gone"));
        }
    }
}
